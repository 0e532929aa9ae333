package com.chat.base.busa.usbean.msg;

/**
 * The extra JSON a scripted (robot) message carries, read with Gson. answerNeeded 1 offers the two
 * answer/reply pairs; timeLimit non-zero restricts the message to timeRange, "HH:mm:ss#HH:mm:ss".
 * Numeric fields are primitives, so absent keys read 0.
 */
public class UsMessageExtra {
    private int answerNeeded;
    private String msgId;
    private long sid;
    private int playVoice;
    /**
     * A string, as the mock call screens parse it with Integer.parseInt; Gson also accepts a JSON
     * number here.
     */
    private String age;
    private int timeLimit;
    private String timeRange;
    private String answerItem1;
    private String answerItem2;
    private String replyItem1;
    private String replyItem2;

    public int getAnswerNeeded() {
        return answerNeeded;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getSid() {
        return sid;
    }

    public int getPlayVoice() {
        return playVoice;
    }

    public String getAge() {
        return age;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public String getAnswerItem1() {
        return answerItem1;
    }

    public String getAnswerItem2() {
        return answerItem2;
    }

    public String getReplyItem1() {
        return replyItem1;
    }

    public String getReplyItem2() {
        return replyItem2;
    }
}
