/*
 * Holds the figures for one finished call, using five boxed fields with plain getters and setters
 * and no checks between them.
 */
package com.chat.base.busa.usbean.vcall;

public class UsCallDetail {

    /**
     * Every field here is boxed, so any of them may be null; unboxing one into a primitive throws
     * NullPointerException.
     */
    private Long balance;
    private Integer callDiamond;
    private Long duration;
    private Integer giftDiamond;
    private String remark;

    public Long getBalance() {
        return balance;
    }

    public Integer getCallDiamond() {
        return callDiamond;
    }

    public Long getDuration() {
        return duration;
    }

    public Integer getGiftDiamond() {
        return giftDiamond;
    }

    public String getRemark() {
        return remark;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setCallDiamond(Integer callDiamond) {
        this.callDiamond = callDiamond;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setGiftDiamond(Integer giftDiamond) {
        this.giftDiamond = giftDiamond;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
