/*
 * Maps follow states to the ints 0 and 1 and back.
 */
package com.chat.base.busa.usbean.enums;

public enum UsFollowEnum {
    //已关注
    FOLLOW(0),
    //已取消关注
    UNFOLLOW(1);

    private final int value;

    UsFollowEnum(int value) {
        this.value = value;
    }

    /**
     * This static int overload sits beside the enum's built-in valueOf(String). 0 gives FOLLOW, 1
     * gives UNFOLLOW, and any other int throws IllegalArgumentException.
     */
    public static UsFollowEnum valueOf(int value) {
        for (UsFollowEnum ufe : values()) {
            if (ufe.value == value) return ufe;
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    public int getValue() {
        return this.value;
    }
}
