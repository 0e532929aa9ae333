package com.chat.base.busa.usbean.msg;

/**
 * A feedback choice posted on "us_message_qa_click": type is the feedback kind, reason the
 * option picked.
 */
public class UsFeedBackInfoData {
    private final int type;
    private final int reason;

    public UsFeedBackInfoData(int type, int reason) {
        this.type = type;
        this.reason = reason;
    }

    public int getType() {
        return type;
    }

    public int getReason() {
        return reason;
    }
}
