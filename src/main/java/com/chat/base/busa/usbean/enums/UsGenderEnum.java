/*
 * Maps gender to an int value and a lowercase text label, and maps ints back to constants.
 */
package com.chat.base.busa.usbean.enums;

public enum UsGenderEnum {
    //女
    FEMALE(0, "female"),
    //男
    MALE(1, "male");

    private final int value;
    private final String desc;

    UsGenderEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * 0 gives FEMALE and 1 gives MALE. Any other int, such as 2, throws IllegalArgumentException,
     * so unknown values must be handled by the caller.
     */
    public static UsGenderEnum valueOf(int value) {
        for (UsGenderEnum uge : values()) {
            if (uge.value == value) return uge;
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
