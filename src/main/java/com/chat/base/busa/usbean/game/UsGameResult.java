/*
 * Groups three lists from one game result: the award items, the current user's winnings and other
 * users' winnings.
 */
package com.chat.base.busa.usbean.game;

import java.util.List;

public class UsGameResult {
    /**
     * Each list stays null until its setter is called. Getters return the stored reference without
     * copying, so changes made through a returned list change this object.
     */
    private List<UsAwardItems> awardItems;
    private List<UsMyWinnings> myWinnings;
    private List<UsOtherWinnings> otherWinnings;

    public List<UsAwardItems> getAwardItems() {
        return this.awardItems;
    }

    public List<UsMyWinnings> getMyWinnings() {
        return this.myWinnings;
    }

    public List<UsOtherWinnings> getOtherWinnings() {
        return this.otherWinnings;
    }

    public void setAwardItems(List<UsAwardItems> awardItems) {
        this.awardItems = awardItems;
    }

    public void setMyWinnings(List<UsMyWinnings> myWinnings) {
        this.myWinnings = myWinnings;
    }

    public void setOtherWinnings(List<UsOtherWinnings> otherWinnings) {
        this.otherWinnings = otherWinnings;
    }
}
