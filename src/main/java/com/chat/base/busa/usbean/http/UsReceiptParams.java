package com.chat.base.busa.usbean.http;

import io.objectbox.annotation.Entity;

/**
 * ObjectBox entity holding four receipt strings (orderId, receipt, sign, tradeOrderNo);
 * UsReceiptParamsCursor writes it to the store and UsReceiptParams_ describes its properties.
 */
@Entity
public class UsReceiptParams {
    /**
     * Public so the cursor and the id getter can read it directly; it stays 0 until a put, which
     * writes the id the store assigns back into this field.
     */
    public long id;
    private String orderId;
    private String receipt;
    private String sign;
    private String tradeOrderNo;

    public String getOrderId() {
        return this.orderId;
    }

    public String getReceipt() {
        return this.receipt;
    }

    public String getSign() {
        return this.sign;
    }

    public String getTradeOrderNo() {
        return this.tradeOrderNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTradeOrderNo(String tradeOrderNo) {
        this.tradeOrderNo = tradeOrderNo;
    }
}
