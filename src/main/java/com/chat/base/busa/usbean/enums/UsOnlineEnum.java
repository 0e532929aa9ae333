/*
 * Maps a user's presence (idle, busy, offline) to the ints 0 to 2 and back.
 */
package com.chat.base.busa.usbean.enums;

public enum UsOnlineEnum {

    //空闲
    ONLINE(0),
    //忙
    BUSY(1),
    //离线
    OFFLINE(2);

    private final int value;

    UsOnlineEnum(int value) {
        this.value = value;
    }

    /**
     * Linear search over the three constants. A value outside 0 to 2 throws
     * IllegalArgumentException instead of falling back to OFFLINE.
     */
    public static UsOnlineEnum valueOf(int value) {
        for (UsOnlineEnum uoe : values()) {
            if (uoe.value == value) return uoe;
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    public int getValue() {
        return this.value;
    }

}
