package com.chat.tump.busa;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import app.chat.message.MatchPrefs;
import standin.backend.BackendServer;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests and the start: waiting on the app, following the screens it opens. */
public final class AppTestSupport {

    /**
     * Starts the server stand-in for a test. The app's preferences and ARouter (initialised once
     * per process) keep their context in static fields, which a previous test's application would
     * otherwise still hold; the IM and call signalling start empty, as in a new process.
     */
    public static BackendServer startBackend() {
        MatchPrefs.init(RuntimeEnvironment.getApplication());
        io.rong.imlib.RongIMClient.reset();
        app.payment.RtmService.getInstance().logout();
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return BackendServer.start();
    }

    /**
     * Signs a seed user in the way the app does on a later start: a saved token, then the splash
     * loads the common data into UserSession and UserInfoCache and asks for the main screen, whose
     * intent is returned.
     */
    public static Intent signIn(BackendServer server, long uid) {
        com.chat.base.busa.usbean.user.UsAuthToken token = new com.chat.base.busa.usbean.user.UsAuthToken();
        token.setAccessToken(server.store().issueToken(uid));
        MatchPrefs.saveAuthToken(token);
        Robolectric.buildActivity(com.chat.tump.busa.usplashs.UsActSplash.class).setup();
        Intent main = awaitStarted(com.chat.tump.busa.usplashs.UsActMain.class, 10000);
        if (main == null) throw new IllegalStateException("sign-in did not reach the main screen");
        return main;
    }

    /** Runs the main looper until the condition holds; network answers arrive on other threads. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.nanoTime() + timeoutMillis * 1_000_000L;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.nanoTime() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets time and pending work pass for the given real milliseconds. */
    public static void settle(long millis) {
        waitFor(() -> false, millis);
    }

    /** The next activity the app started, created and resumed, or null. */
    public static Activity launchNext() {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        if (next == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the app starts the given activity, and returns its intent (or null). */
    public static Intent awaitStarted(Class<? extends Activity> activity, long timeoutMillis) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, timeoutMillis);
        return found[0];
    }

    /**
     * The anchor's side of the call signalling: a second RTM client logged in as uid that records in
     * events the invitations it receives and the answers to its own.
     */
    public static RtmClient anchorOnline(long uid, List<Object> events) throws Exception {
        RtmClient anchor = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "test-app", new RtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) { }
            public void onMessageReceived(RtmMessage message, String peerId) { }
            public void onTokenExpired() { }
            public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) { }
            public void onTokenPrivilegeWillExpire() { }
        });
        anchor.getRtmCallManager().setEventListener(new RtmCallEventListener() {
            public void onLocalInvitationReceivedByPeer(LocalInvitation i) { }
            public void onLocalInvitationAccepted(LocalInvitation i, String r) { events.add("accepted"); }
            public void onLocalInvitationRefused(LocalInvitation i, String r) { events.add("refused"); }
            public void onLocalInvitationCanceled(LocalInvitation i) { }
            public void onLocalInvitationFailure(LocalInvitation i, int e) { events.add("failed"); }
            public void onRemoteInvitationReceived(RemoteInvitation i) { events.add(i); }
            public void onRemoteInvitationAccepted(RemoteInvitation i) { }
            public void onRemoteInvitationRefused(RemoteInvitation i) { }
            public void onRemoteInvitationCanceled(RemoteInvitation i) { events.add("canceled"); }
            public void onRemoteInvitationFailure(RemoteInvitation i, int e) { }
        });
        anchor.login("token", String.valueOf(uid), null);
        settle(50);
        return anchor;
    }

    /** The texts of the shown views of a screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
