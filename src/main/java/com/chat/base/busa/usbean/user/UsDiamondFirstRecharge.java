/*
 * Plain bean for a first-recharge offer: a product id, a title, a promotion text, a currency, a
 * current price, and diamond and bonus counts. Each numeric field is boxed, so any of them can be
 * null when unset, and callers must check before unboxing.
 */
package com.chat.base.busa.usbean.user;

public class UsDiamondFirstRecharge {

    private Integer bonus;
    private String currency;
    /**
     * currentPrice is a Long, unlike the Integer counts beside it, so it holds values beyond the
     * int range.
     */
    private Long currentPrice;
    private Integer diamond;
    private String productId;
    private String promotion;
    private String title;

    public Integer getBonus() {
        return bonus;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Long getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(Long currentPrice) {
        this.currentPrice = currentPrice;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
