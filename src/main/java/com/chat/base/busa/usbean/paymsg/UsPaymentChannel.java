/*
 * Plain data holder for one payment channel offered to the user: name, icon, method code, channel
 * id, currency, prices and an optional bonus. Every field is a string or a boxed number, so any of
 * them stays null when it is not set.
 */
package com.chat.base.busa.usbean.paymsg;

public class UsPaymentChannel {
    /**
     * Constant a caller can compare channel data against to pick the Google route; this class
     * itself never reads or checks it.
     */
    public static final String CHANNEL_GOOGLE = "google";

    private Integer bonus;
    private String channelId;
    private String currency;
    /**
     * currentPrice is a number while localPrice is a ready-made string, so both price forms travel
     * side by side.
     */
    private Long currentPrice;
    private String iconUrl;
    private String localPrice;
    private String methodCode;
    private String name;

    public Integer getBonus() {
        return bonus;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getCurrentPrice() {
        return currentPrice;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public String getName() {
        return name;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrentPrice(Long currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
