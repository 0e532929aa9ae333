/*
 * Mutable holder for one award entry, with an amount, an award id string and an int weight,
 * exposed through plain getters and setters with no checks.
 */
package com.chat.base.busa.usbean.game;

public class UsAwardItems {
    private int amount;
    private String awardId;
    private int weight;

    public int getAmount() {
        return this.amount;
    }

    public String getAwardId() {
        return this.awardId;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
