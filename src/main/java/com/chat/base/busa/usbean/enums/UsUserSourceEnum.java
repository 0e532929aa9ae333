package com.chat.base.busa.usbean.enums;

/**
 * The login source sent in UsLoginParams.source. The account screens send 4 (user id) and 5
 * (account and password) as literals.
 */
public enum UsUserSourceEnum {
    GOOGLE(1),
    FACEBOOK(2);

    private final int value;

    UsUserSourceEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
