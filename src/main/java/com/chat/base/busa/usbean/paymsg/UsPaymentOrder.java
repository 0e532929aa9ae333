/*
 * Carries a created payment order: the order id, the channel name and a page URL, kept as plain
 * strings with no checks in the setters.
 */
package com.chat.base.busa.usbean.paymsg;

public class UsPaymentOrder {

    private String channelName;
    private String orderId;
    private String pageUrl;

    public String getChannelName() {
        return channelName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
