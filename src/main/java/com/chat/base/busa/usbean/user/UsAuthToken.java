/*
 * Holds an access token and an error code; the boxed Integer lets the error code be null when no
 * value was set, so callers must check before unboxing.
 */
package com.chat.base.busa.usbean.user;

public class UsAuthToken {

    private String accessToken;
    private Integer errorCode;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }
}
