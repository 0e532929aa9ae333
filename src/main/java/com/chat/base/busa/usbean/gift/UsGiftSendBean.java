/*
 * Holds the result of sending a gift: the gift id and the anchor income as a nullable Integer.
 */
package com.chat.base.busa.usbean.gift;

public class UsGiftSendBean {
    //主播收益
    private Integer anchorIncome;
    private String giftId;

    public Integer getAnchorIncome() {
        return this.anchorIncome;
    }

    public String getGiftId() {
        return this.giftId;
    }

    public void setAnchorIncome(Integer anchorIncome) {
        this.anchorIncome = anchorIncome;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }
}
