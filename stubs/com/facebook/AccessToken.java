// Stand-in for the Facebook SDK's com.facebook.AccessToken (sign-in is not rebuilt here): a token string and the process's current token.
package com.facebook;

/** Tokens never expire here. The one-argument constructor is the stand-in's own. */
public final class AccessToken {
    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return false;
    }
}
