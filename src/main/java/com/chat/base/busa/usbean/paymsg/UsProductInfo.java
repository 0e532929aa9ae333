/*
 * Describes one purchasable product. It holds its id, titles, icon, promotion text, currency and
 * price, the price as both a number and a local string. It also holds what the product grants
 * (diamonds, bonus, VIP days) and a type code. Numeric fields are boxed, so absent values stay
 * null rather than zero.
 */
package com.chat.base.busa.usbean.paymsg;

public class UsProductInfo {

    private Integer bonus;
    private String currency;
    private Long currentPrice;
    /**
     * diamond, bonus and vipDays are separate fields, so any mix of them may be set or left null
     * for a given product.
     */
    private Integer diamond;
    private String iconUrl;
    private String localPrice;
    private String productId;
    private String promotion;
    private String shortTitle;
    private String subTitle;
    private String title;
    /**
     * An Integer code whose values are not interpreted anywhere in this class.
     */
    private Integer type;
    private Integer vipDays;

    /**
     * The only field with a default: it starts as an empty string, so a reader gets "" rather than
     * null unless a setter later passes null.
     */
    private String paySuccessfulTips = "";


    public Integer getBonus() {
        return bonus;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getCurrentPrice() {
        return currentPrice;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getPaySuccessfulTips() {
        return paySuccessfulTips;
    }

    public String getProductId() {
        return productId;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public Integer getVipDays() {
        return vipDays;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrentPrice(Long currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    /**
     * Passing null here replaces the empty-string default, after which the getter returns null.
     */
    public void setPaySuccessfulTips(String paySuccessfulTips) {
        this.paySuccessfulTips = paySuccessfulTips;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVipDays(Integer vipDays) {
        this.vipDays = vipDays;
    }
}
