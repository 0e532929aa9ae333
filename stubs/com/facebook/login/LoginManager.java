// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (sign-in is not rebuilt here): no login screen; a test sets the token a login yields.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * logInWithReadPermissions opens nothing. It posts to the main looper, for the callback last
 * registered: onSuccess with a LoginResult holding the token set by setTestAccessToken (which also
 * becomes the current AccessToken), or onCancel when no token is set.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static volatile String testAccessToken;

    private volatile FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** For tests (not library API): the token the next logins yield; null makes them cancel. */
    public static void setTestAccessToken(String token) {
        testAccessToken = token;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final String token = testAccessToken;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                target.onCancel();
                return;
            }
            AccessToken accessToken = new AccessToken(token);
            AccessToken.setCurrentAccessToken(accessToken);
            target.onSuccess(new LoginResult(accessToken));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
