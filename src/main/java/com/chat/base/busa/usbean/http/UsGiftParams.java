package com.chat.base.busa.usbean.http;

/**
 * Carries four values: channelId and recvId as Long, giftId and sign as String. All four start as
 * null, and the accessors do nothing beyond plain reads and writes of the fields.
 */
public class UsGiftParams {
    private Long channelId;
    private String giftId;
    private Long recvId;
    private String sign;

    public Long getChannelId() {
        return this.channelId;
    }

    public String getGiftId() {
        return this.giftId;
    }

    public Long getRecvId() {
        return this.recvId;
    }

    public String getSign() {
        return this.sign;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setRecvId(Long recvId) {
        this.recvId = recvId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
