/*
 * Wraps one private SharedPreferences file with typed getters and putters, plus helpers for an
 * auth token stored as Gson JSON and for a heart count. Every access goes through prefs, which
 * chooses the context. Writes use apply, so they reach memory at once and disk later.
 */
package app.chat.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.user.UsAuthToken;

import app.payment.GsonHelper;

/**
 * The app's preferences file. Calls without a context use the one given to init, or the
 * application context.
 */
public final class MatchPrefs {
    private static final String FILE = "us_match_prefs";
    private static final String AUTH_TOKEN = "us_auth_token";
    private static final String HEART_COUNT = "us_heart_count";
    /**
     * Set by init to the application context; prefs uses it when a caller passes no context.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        // Order of choice: the given context, then the one from init, then
        // UsApplication.appContext.
        Context ctx = context != null ? context : appContext != null ? appContext : UsApplication.appContext;
        return ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as 0.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string.
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static UsAuthToken getAuthToken() {
        // The default here is null rather than empty, so a missing token returns null instead of
        // being parsed.
        String json = prefs(null).getString(AUTH_TOKEN, null);
        return json == null ? null : GsonHelper.getInstance().fromJson(json, UsAuthToken.class);
    }

    public static void saveAuthToken(UsAuthToken token) {
        prefs(null).edit().putString(AUTH_TOKEN, GsonHelper.getInstance().toJson(token)).apply();
    }

    public static void clearAuth() {
        // Only the token key is removed; the heart count and all other keys stay.
        prefs(null).edit().remove(AUTH_TOKEN).apply();
    }

    public static int getHeartCount(Context context) {
        return getInt(context, HEART_COUNT);
    }

    public static void setHeartCount(Context context, int count) {
        putInt(context, HEART_COUNT, count);
    }
}
