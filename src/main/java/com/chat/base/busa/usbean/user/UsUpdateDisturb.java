package com.chat.base.busa.usbean.user;

/**
 * Payload of "us_change_disturb_mode": the type and status sent to /call/change-dontdisturb.
 */
public class UsUpdateDisturb {
    private final int type;
    private final int status;

    public UsUpdateDisturb(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
