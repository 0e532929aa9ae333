/*
 * Maps three call types to fixed int codes 0, 1 and 2, which getValue returns.
 */
package com.chat.base.busa.usbean.vcall;

public enum UsCallTypeEnum {
    VIDEO_NORMAL(0), MATCH_FREE(1), MATCH_PAID(2);

    private final int value;

    UsCallTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Scans all constants linearly and throws IllegalArgumentException for any other code, for
     * example 3. This overloads, and does not replace, the built-in valueOf(String).
     */
    public static UsCallTypeEnum valueOf(int value) {
        for (UsCallTypeEnum e : UsCallTypeEnum.values()) {
            if (e.value == value) {
                return e;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    public int getValue() {
        return value;
    }
}
