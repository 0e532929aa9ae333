/*
 * Maps user roles to an int value and a label; only the COMMON role is defined.
 */
package com.chat.base.busa.usbean.enums;

public enum UsUserRoleEnum {
    //普通用户
    COMMON(1, "COMMON");

    private final int value;
    private final String desc;

    UsUserRoleEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Because COMMON is the only constant, valueOf(1) is the only call that succeeds. Any other
     * int, including 0, throws IllegalArgumentException.
     */
    public static UsUserRoleEnum valueOf(int value) {
        for (UsUserRoleEnum uure : values()) {
            if (uure.value == value) return uure;
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return this.value;
    }

}
