// Stand-in for Agora RTM SDK 1.x io.agora.rtm.RtmClient (the SDK is not served here): clients of this process meet through an in-memory registry.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * A client logs in under a user id and is then reachable, by that id, from every other client in
 * this process: peer messages (sendMessageToPeer) and call invitations (RtmCallManager) go to the
 * client logged in under the addressed id. There is no server: a user who is not logged in here is
 * offline.
 * <p>
 * Every callback (ResultCallback, RtmClientListener, RtmCallEventListener) is posted to the main
 * looper; state changes happen at once, in the calling thread. A released client gets no more
 * callbacks. Logging in under an id another client holds takes the id over; the older client gets
 * onConnectionStateChanged(ABORTED, REMOTE_LOGIN), as with the real service.
 */
public class RtmClient {
    // RtmStatusCode.ConnectionState / ConnectionChangeReason
    private static final int STATE_DISCONNECTED = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_ABORTED = 5;
    private static final int REASON_LOGIN = 1;
    private static final int REASON_LOGIN_SUCCESS = 2;
    private static final int REASON_LOGOUT = 6;
    private static final int REASON_REMOTE_LOGIN = 8;
    // RtmStatusCode.LoginError / LogoutError / PeerMessageError
    private static final int LOGIN_ERR_INVALID_ARGUMENT = 3;
    private static final int LOGIN_ERR_ALREADY_LOGIN = 8;
    private static final int ERR_NOT_INITIALIZED = 101;
    private static final int LOGOUT_ERR_USER_NOT_LOGGED_IN = 102;
    private static final int PEER_MESSAGE_ERR_PEER_UNREACHABLE = 3;
    private static final int PEER_MESSAGE_ERR_INVALID_USERID = 6;
    private static final int PEER_MESSAGE_ERR_INVALID_MESSAGE = 7;
    private static final int PEER_MESSAGE_ERR_USER_NOT_LOGGED_IN = 102;

    /** Guards the registry and all client and invitation state of this package. */
    static final Object LOCK = new Object();
    private static final Map<String, RtmClient> ONLINE = new HashMap<>();

    private final RtmClientListener listener;
    private final RtmCallManager callManager;
    /** The id this client is logged in under, or null. */
    String userId;
    volatile boolean released;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
        this.callManager = new RtmCallManager(this);
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (appId == null || appId.trim().isEmpty()) {
            throw new Exception("RtmClient.createInstance: invalid app id");
        }
        return new RtmClient(listener);
    }

    public void login(String token, String userId, final ResultCallback<Void> resultCallback) {
        synchronized (LOCK) {
            if (released) {
                fail(resultCallback, ERR_NOT_INITIALIZED, "released");
                return;
            }
            if (userId == null || userId.trim().isEmpty()) {
                fail(resultCallback, LOGIN_ERR_INVALID_ARGUMENT, "empty user id");
                return;
            }
            if (this.userId != null) {
                fail(resultCallback, LOGIN_ERR_ALREADY_LOGIN, "already logged in");
                return;
            }
            final RtmClient previous = ONLINE.get(userId);
            if (previous != null) {
                previous.userId = null;
                previous.connectionChanged(STATE_ABORTED, REASON_REMOTE_LOGIN);
            }
            ONLINE.put(userId, this);
            this.userId = userId;
            connectionChanged(STATE_CONNECTING, REASON_LOGIN);
            connectionChanged(STATE_CONNECTED, REASON_LOGIN_SUCCESS);
            succeed(this, resultCallback);
        }
    }

    public void logout(ResultCallback<Void> resultCallback) {
        synchronized (LOCK) {
            if (released) {
                fail(resultCallback, ERR_NOT_INITIALIZED, "released");
                return;
            }
            if (userId == null) {
                fail(resultCallback, LOGOUT_ERR_USER_NOT_LOGGED_IN, "not logged in");
                return;
            }
            goOffline();
            connectionChanged(STATE_DISCONNECTED, REASON_LOGOUT);
            succeed(this, resultCallback);
        }
    }

    /** Frees the client: it goes offline (without callbacks) and gets no further callbacks. */
    public void release() {
        synchronized (LOCK) {
            if (userId != null) {
                goOffline();
            }
            released = true;
        }
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    /**
     * Delivers a text message to the client logged in under peerId (its listener's
     * onMessageReceived, with this client's id). The options are ignored: nothing is kept for a
     * peer who is offline, which fails with PEER_UNREACHABLE (3).
     */
    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options,
                                  ResultCallback<Void> resultCallback) {
        synchronized (LOCK) {
            if (released) {
                fail(resultCallback, ERR_NOT_INITIALIZED, "released");
                return;
            }
            if (userId == null) {
                fail(resultCallback, PEER_MESSAGE_ERR_USER_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (peerId == null || peerId.trim().isEmpty()) {
                fail(resultCallback, PEER_MESSAGE_ERR_INVALID_USERID, "empty peer id");
                return;
            }
            if (message == null) {
                fail(resultCallback, PEER_MESSAGE_ERR_INVALID_MESSAGE, "no message");
                return;
            }
            final RtmClient peer = ONLINE.get(peerId);
            if (peer == null) {
                fail(resultCallback, PEER_MESSAGE_ERR_PEER_UNREACHABLE, "peer offline");
                return;
            }
            final RtmMessage received = new RtmMessage(message.getText());
            final String senderId = userId;
            post(peer, () -> {
                if (peer.listener != null) {
                    peer.listener.onMessageReceived(received, senderId);
                }
            });
            succeed(this, resultCallback);
        }
    }

    /** The client logged in under this id, or null. Called holding LOCK. */
    static RtmClient online(String userId) {
        return userId == null ? null : ONLINE.get(userId);
    }

    /** Called holding LOCK. */
    private void goOffline() {
        if (ONLINE.get(userId) == this) {
            ONLINE.remove(userId);
        }
        userId = null;
    }

    private void connectionChanged(final int state, final int reason) {
        post(this, () -> {
            if (listener != null) {
                listener.onConnectionStateChanged(state, reason);
            }
        });
    }

    /** Runs a callback meant for {@code target} on the main thread, unless it is released by then. */
    static void post(final RtmClient target, final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!target.released) {
                callback.run();
            }
        });
    }

    static void succeed(RtmClient target, final ResultCallback<Void> callback) {
        if (callback != null) {
            post(target, () -> callback.onSuccess(null));
        }
    }

    /** Failure results are delivered even to a released client, which is who asked. */
    static void fail(final ResultCallback<?> callback, int code, String description) {
        if (callback != null) {
            final ErrorInfo error = new ErrorInfo(code, description);
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(error));
        }
    }
}
