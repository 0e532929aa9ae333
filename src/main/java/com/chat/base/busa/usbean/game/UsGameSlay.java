/*
 * Holder with the same amount and award id fields as UsAwardItems, but with a weight of any type.
 */
package com.chat.base.busa.usbean.game;

public class UsGameSlay {
    private int amount;
    private String awardId;
    /**
     * Declared as Object, unlike the int weight in UsAwardItems, so callers must check its runtime
     * type before using it as a number.
     */
    private Object weight;

    public int getAmount() {
        return this.amount;
    }

    public String getAwardId() {
        return this.awardId;
    }

    public Object getWeight() {
        return this.weight;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public void setWeight(Object weight) {
        this.weight = weight;
    }
}
