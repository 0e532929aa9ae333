/*
 * Describes one gift: its id, its diamond price, a display name, an icon URL and a resource URL,
 * all set and read through plain accessors.
 */
package com.chat.base.busa.usbean.gift;

public class UsGiftResource {

    private String giftId;
    /**
     * A boxed Integer, so it can be null. Unboxing it into an int, for example in a balance
     * comparison, throws NullPointerException when it was never set.
     */
    private Integer diamond;
    private String name;
    private String iconUrl;
    private String resUrl;

    public Integer getDiamond() {
        return this.diamond;
    }

    public String getGiftId() {
        return this.giftId;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getResUrl() {
        return this.resUrl;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
}
