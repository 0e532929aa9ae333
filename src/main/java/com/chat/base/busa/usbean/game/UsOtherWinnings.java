/*
 * Holds another user's win, with the same bonus, finish time and nickname fields as UsMyWinnings.
 */
package com.chat.base.busa.usbean.game;

import java.util.Date;

/**
 * Unlike UsMyWinnings, it has only the implicit no-argument constructor, so bonus starts at 0 and
 * the time and nickname start as null until set.
 */
public class UsOtherWinnings {
    private int bonus;
    private Date finishedTime;
    private String nickName;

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
