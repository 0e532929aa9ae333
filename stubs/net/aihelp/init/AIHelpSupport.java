// Stand-in for the AIHelp SDK's net.aihelp.init.AIHelpSupport (the served 4.2.6 lacks showConversation): remembers what it is given, shows nothing.
package net.aihelp.init;

import android.content.Context;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

/**
 * init completes at once. The initialized callback is called, in the caller's thread, by
 * setOnAIHelpInitializedCallback when init has already run, or else by init. showConversation
 * opens no screen; it counts the request. The getters marked "for tests" are not library API.
 */
public final class AIHelpSupport {
    private static String appId;
    private static boolean initialized;
    private static OnAIHelpInitializedCallback initializedCallback;
    private static int conversationRequests;

    private AIHelpSupport() {
    }

    /** Arguments in the order the caller splits them: domain, app id, app key; the app id is kept. */
    public static void init(Context context, String domain, String appId, String appKey) {
        OnAIHelpInitializedCallback callback;
        synchronized (AIHelpSupport.class) {
            AIHelpSupport.appId = appId;
            initialized = true;
            callback = initializedCallback;
        }
        if (callback != null) {
            callback.onAIHelpInitialized();
        }
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        boolean ready;
        synchronized (AIHelpSupport.class) {
            initializedCallback = callback;
            ready = initialized;
        }
        if (ready && callback != null) {
            callback.onAIHelpInitialized();
        }
    }

    public static synchronized void showConversation(ConversationConfig config) {
        conversationRequests++;
    }

    public static void updateUserInfo(UserConfig config) {
    }

    public static void resetUserInfo() {
    }

    /** For tests: the app id init was given, or null before init. */
    public static synchronized String getAppId() {
        return appId;
    }

    /** For tests: how many times showConversation was called in this process. */
    public static synchronized int getShowConversationCount() {
        return conversationRequests;
    }
}
