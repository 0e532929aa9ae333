package com.chat.base.busa.usbean.http;

/**
 * Holds four string values: channelId, country, methodCode and productId.
 */
public class UsOrderParams {
    /**
     * Kept as a String here, while UsGiftParams stores its channelId as a Long, so a value cannot
     * be moved between the two without a conversion.
     */
    private String channelId;
    private String country;
    private String methodCode;
    private String productId;

    public String getChannelId() {
        return this.channelId;
    }

    public String getCountry() {
        return this.country;
    }

    public String getMethodCode() {
        return this.methodCode;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
