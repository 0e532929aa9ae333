package com.chat.base.busa.usbean.common;

/**
 * A blank row of a list; its height in dp (PlaceholderAdapter).
 */
public class UsPlaceholderBean {
    private final int height;

    public UsPlaceholderBean(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
