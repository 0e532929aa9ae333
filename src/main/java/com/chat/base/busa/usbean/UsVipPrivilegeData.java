/*
 * Plain holder of three int values, read and written only through its getters and setters.
 */
package com.chat.base.busa.usbean;

public class UsVipPrivilegeData {

    /**
     * All three fields stay 0 until their setters are called.
     */
    private int image;
    private int subtitle;
    private int title;

    public int getImage() {
        return image;
    }

    public int getSubtitle() {
        return subtitle;
    }

    public int getTitle() {
        return title;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setSubtitle(int subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
