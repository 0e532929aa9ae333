/*
 * Stateless static checks that decide whether an incoming call or launch should go ahead. They
 * read shared state from UsApplication (current activity name, active activity count, foreground
 * start time) and from the UserSession singleton, and they change none of it.
 */
package com.chat.base.busa.usbean.vcall;

import android.text.TextUtils;

import com.chat.base.busa.usapp.UsApplication;

import app.payment.AppUtils;
import app.payment.UserSession;

public class UsCallInterceptUtils {

    /**
     * Every condition is joined with && and evaluated left to right, so the first false one ends
     * the check. The app must have at least one active activity and must have been in the
     * foreground for more than 20000 ms. For example, if the foreground started 15000 ms ago, the
     * result is false.
     */
    public static boolean enableVideoCall() {
        return (!TextUtils.equals(UserSession.getInstance().getBasicData().getDontDisturbMode(), "opened")
                && UsApplication.activeActivityCount.get() > 0
                && System.currentTimeMillis() - UsApplication.foregroundSinceMillis > 20000
                && !UsApplication.currentActivityName.contains("Mock")
                && !UsApplication.currentActivityName.contains("Video")
                && !UsApplication.currentActivityName.contains("Web")
                && !UsApplication.currentActivityName.contains("Aib")
                && !UsApplication.currentActivityName.contains("Splash")
                && !UsApplication.currentActivityName.contains("ActGame")
                && !UsApplication.currentActivityName.contains("Login"));
    }

    /**
     * Unlike enableVideoCall, this uses AppUtils for the foreground test, has no 20-second delay,
     * and also requires a minimum balance.
     */
    public static boolean isStartLaunchAIB() {
        if (!AppUtils.isAppInForeground(UsApplication.appContext)) {
            return false;
        }
        if (TextUtils.equals(UserSession.getInstance().getBasicData().getDontDisturbMode(), "opened")) {
            return false;
        }
        // The bound is strict: a balance of 59 returns false, while 60 passes on to the
        // activity-name test.
        if (UserSession.getInstance().getUserInfo().getBalance() < 60L) {
            return false;
        }
        // The same seven substrings that enableVideoCall rejects; contains is case-sensitive, so
        // "aib" would not match.
        if (UsApplication.currentActivityName.contains("Mock")
                || UsApplication.currentActivityName.contains("Video")
                || UsApplication.currentActivityName.contains("Web")
                || UsApplication.currentActivityName.contains("Aib")
                || UsApplication.currentActivityName.contains("Splash")
                || UsApplication.currentActivityName.contains("ActGame")
                || UsApplication.currentActivityName.contains("Login")
        ) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when the current activity name contains any of three substrings.
     */
    public static boolean isUsContainAib(){
        if (UsApplication.currentActivityName.contains("AibMockCallee")
                || UsApplication.currentActivityName.contains("MockCalleeAct")
                || UsApplication.currentActivityName.contains("MockView")
                ) {
            return true;
        }
        return false;
    }

}
