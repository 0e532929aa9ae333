package com.chat.base.busa.usbean.msg;

/**
 * One quick answer offered for a scripted message: question is the text the user picks and
 * sends, answer the reply the peer (uid) sends back. msgId and sid name the scripted message on
 * the server; the mock call screens pass "" and 0.
 */
public class UsMessageExtraResponse {
    private final String question;
    private final String answer;
    private final String uid;
    private final String msgId;
    private final long sid;

    public UsMessageExtraResponse(String question, String answer, String uid, String msgId, long sid) {
        this.question = question;
        this.answer = answer;
        this.uid = uid;
        this.msgId = msgId;
        this.sid = sid;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getUid() {
        return uid;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getSid() {
        return sid;
    }
}
