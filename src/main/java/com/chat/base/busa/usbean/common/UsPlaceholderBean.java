/*
 * An immutable holder of one height value, fixed at construction and read through getHeight.
 */
package com.chat.base.busa.usbean.common;

/**
 * 列表顶部留白条，高度单位 dp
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
