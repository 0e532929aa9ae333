/*
 * Holds a token string and its expiry value; expireTs is a primitive int, so it reads 0 until set.
 */
package com.chat.base.busa.usbean.vcall;

public class UsCallToken {

    private int expireTs;
    private String token;

    public int getExpireTs() {
        return expireTs;
    }

    public String getToken() {
        return token;
    }

    public void setExpireTs(int expireTs) {
        this.expireTs = expireTs;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
