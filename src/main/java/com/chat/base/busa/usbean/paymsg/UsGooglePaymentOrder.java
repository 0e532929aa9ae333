/*
 * Holds one payment record stored locally as an ObjectBox entity. It keeps a content string, a
 * sign string, an order id, a creation time and an int reported flag, each read and written
 * through plain getters and setters.
 */
package com.chat.base.busa.usbean.paymsg;

import io.objectbox.annotation.Entity;

@Entity
public class UsGooglePaymentOrder {

    /**
     * Public so the generated cursor can read it on put and write the assigned id back; an id of 0
     * tells ObjectBox the object is new.
     */
    public long id;

    private String content;

    private String sign;

    private int reported;

    private long createdTime;

    private String orderId;

    public String getContent() {
        return content;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getReported() {
        return reported;
    }

    public String getSign() {
        return sign;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReported(int reported) {
        this.reported = reported;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
