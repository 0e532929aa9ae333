/*
 * Holds the fields of an official message, such as amounts, bonus, currency, order and trade ids,
 * product id, region, channel name, content and a type code, with a getter and setter for each.
 */
package com.chat.base.busa.usbean.common;

public class UsOfficialMessage {
    /**
     * Numeric fields use boxed types, so each can be null when unset; assigning one to a primitive
     * such as long or int throws NullPointerException in that case.
     */
    private Long   amount;
    private Integer bonus;
    private String channelName;
    private String content;
    private String currency;
    /**
     * fbAmount is kept apart from amount; nothing in this class ties the two together.
     */
    private Long fbAmount;
    private Long orderId;
    private String productId;
    private String region;
    private Long tradeId;
    /**
     * type is an Integer, so compare it with equals or after a null check; == between two Integer
     * objects compares references.
     */
    private Integer type;

    public Long getAmount() {
        return amount;
    }

    public Integer getBonus() {
        return bonus;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContent() {
        return content;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getFbAmount() {
        return fbAmount;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getRegion() {
        return region;
    }

    public Long getTradeId() {
        return tradeId;
    }

    public Integer getType() {
        return type;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFbAmount(Long fbAmount) {
        this.fbAmount = fbAmount;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
