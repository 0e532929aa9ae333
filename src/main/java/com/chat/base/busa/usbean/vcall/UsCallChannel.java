/*
 * Holds the result of setting up a call channel: two token strings, a channel id, an error code
 * and a message, each with a plain getter and setter.
 */
package com.chat.base.busa.usbean.vcall;

public class UsCallChannel {

    private String calleeToken;
    private String callerToken;
    private Long channelId;
    /**
     * Primitive int, so it reads 0 until set; channelId and the strings read null instead.
     */
    private int errorCode;
    private String message;

    public String getCalleeToken() {
        return calleeToken;
    }

    public String getCallerToken() {
        return callerToken;
    }

    public Long getChannelId() {
        return channelId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setCalleeToken(String calleeToken) {
        this.calleeToken = calleeToken;
    }

    public void setCallerToken(String callerToken) {
        this.callerToken = callerToken;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
