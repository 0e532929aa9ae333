package com.chat.base.busa.usbean.http;

/**
 * Bundles three call values, callType, calleeId and callerRole, in a mutable bean; every field is
 * a boxed type, so any value left unset stays null rather than zero.
 */
public class UsCallParams {
    private Integer callType;
    private Long calleeId;
    private Integer callerRole;

    public Integer getCallType() {
        return this.callType;
    }

    public Long getCalleeId() {
        return this.calleeId;
    }

    public Integer getCallerRole() {
        return this.callerRole;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    public void setCalleeId(Long calleeId) {
        this.calleeId = calleeId;
    }

    public void setCallerRole(Integer callerRole) {
        this.callerRole = callerRole;
    }
}
