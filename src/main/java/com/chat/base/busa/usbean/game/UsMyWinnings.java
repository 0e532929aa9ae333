/*
 * Holds one of the current user's wins: a bonus amount, a finish time and a nickname.
 */
package com.chat.base.busa.usbean.game;

import java.util.Date;

public class UsMyWinnings {
    private int bonus;
    private Date finishedTime;
    private String nickName;

    /**
     * This is the only constructor, so every instance needs a bonus and a time. nickName starts as
     * null and must be filled through setNickName. The Date reference is stored as given.
     */
    public UsMyWinnings(int bonus, Date finishedTime) {
        this.bonus = bonus;
        this.finishedTime = finishedTime;
    }

    public int getBonus() {
        return this.bonus;
    }

    public Date getFinishedTime() {
        return this.finishedTime;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setFinishedTime(Date finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
