// Stand-in for Agora RTM SDK 1.x io.agora.rtm.RtmCallManager (the SDK is not served here): call invitations between clients logged in in this process.
package io.agora.rtm;

/**
 * The invitation goes to the client logged in under the callee id at send time; if none is, the
 * caller gets onLocalInvitationFailure(PEER_OFFLINE = 1) at once. Once received, accept and refuse
 * (callee side) and cancel (caller side) each end it and are reported to both sides:
 * <ul>
 * <li>send: callee onRemoteInvitationReceived, caller onLocalInvitationReceivedByPeer</li>
 * <li>accept: callee onRemoteInvitationAccepted, caller onLocalInvitationAccepted(inv, "")</li>
 * <li>refuse: callee onRemoteInvitationRefused, caller onLocalInvitationRefused(inv, "")</li>
 * <li>cancel: caller onLocalInvitationCanceled, callee onRemoteInvitationCanceled</li>
 * </ul>
 * Acting on an invitation that has ended fails through the ResultCallback (3 already ended,
 * 4 already accepted). Callbacks run on the main thread; nothing expires.
 */
public class RtmCallManager {
    // RtmStatusCode.InvitationApiCallError
    private static final int ERR_INVALID_ARGUMENT = 1;
    private static final int ERR_NOT_STARTED = 2;
    private static final int ERR_ALREADY_END = 3;
    private static final int ERR_ALREADY_ACCEPT = 4;
    private static final int ERR_ALREADY_SENT = 5;
    // RtmStatusCode.LocalInvitationError
    private static final int LOCAL_ERR_PEER_OFFLINE = 1;
    private static final int LOCAL_ERR_NOT_LOGGEDIN = 4;

    private final RtmClient client;
    private volatile RtmCallEventListener eventListener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.eventListener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(final LocalInvitation invitation, ResultCallback<Void> resultCallback) {
        synchronized (RtmClient.LOCK) {
            if (invitation == null || invitation.calleeId == null) {
                RtmClient.fail(resultCallback, ERR_INVALID_ARGUMENT, "no invitation or callee");
                return;
            }
            if (invitation.state != LocalInvitation.IDLE) {
                RtmClient.fail(resultCallback, ERR_ALREADY_SENT, "already sent");
                return;
            }
            if (client.userId == null) {
                invitation.state = LocalInvitation.FAILURE;
                RtmClient.fail(resultCallback, LOCAL_ERR_NOT_LOGGEDIN, "not logged in");
                notify(client, l -> l.onLocalInvitationFailure(invitation, LOCAL_ERR_NOT_LOGGEDIN));
                return;
            }
            RtmClient callee = RtmClient.online(invitation.calleeId);
            RtmClient.succeed(client, resultCallback);
            if (callee == null) {
                invitation.state = LocalInvitation.FAILURE;
                notify(client, l -> l.onLocalInvitationFailure(invitation, LOCAL_ERR_PEER_OFFLINE));
                return;
            }
            final RemoteInvitation remote = new RemoteInvitation(invitation, client, client.userId, callee);
            invitation.remote = remote;
            invitation.state = LocalInvitation.RECEIVED_BY_REMOTE;
            notify(callee, l -> l.onRemoteInvitationReceived(remote));
            notify(client, l -> l.onLocalInvitationReceivedByPeer(invitation));
        }
    }

    public void cancelLocalInvitation(final LocalInvitation invitation, ResultCallback<Void> resultCallback) {
        synchronized (RtmClient.LOCK) {
            if (!check(invitation, invitation == null ? null : invitation.remote, true, resultCallback)) {
                return;
            }
            final RemoteInvitation remote = invitation.remote;
            invitation.state = LocalInvitation.CANCELED;
            RtmClient.succeed(client, resultCallback);
            notify(client, l -> l.onLocalInvitationCanceled(invitation));
            notify(remote.callee, l -> l.onRemoteInvitationCanceled(remote));
        }
    }

    public void acceptRemoteInvitation(final RemoteInvitation invitation, ResultCallback<Void> resultCallback) {
        synchronized (RtmClient.LOCK) {
            if (!check(invitation == null ? null : invitation.local, invitation, false, resultCallback)) {
                return;
            }
            invitation.local.state = LocalInvitation.ACCEPTED_BY_REMOTE;
            RtmClient.succeed(client, resultCallback);
            notify(client, l -> l.onRemoteInvitationAccepted(invitation));
            notify(invitation.caller, l -> l.onLocalInvitationAccepted(invitation.local, ""));
        }
    }

    public void refuseRemoteInvitation(final RemoteInvitation invitation, ResultCallback<Void> resultCallback) {
        synchronized (RtmClient.LOCK) {
            if (!check(invitation == null ? null : invitation.local, invitation, false, resultCallback)) {
                return;
            }
            invitation.local.state = LocalInvitation.REFUSED_BY_REMOTE;
            RtmClient.succeed(client, resultCallback);
            notify(client, l -> l.onRemoteInvitationRefused(invitation));
            notify(invitation.caller, l -> l.onLocalInvitationRefused(invitation.local, ""));
        }
    }

    /**
     * True when the invitation is pending and this manager is on the side that may act (the caller
     * for cancel, the callee for accept and refuse); otherwise reports the failure. Holds LOCK.
     */
    private boolean check(LocalInvitation local, RemoteInvitation remote, boolean callerSide,
                          ResultCallback<Void> resultCallback) {
        if (local == null) {
            RtmClient.fail(resultCallback, ERR_INVALID_ARGUMENT, "no invitation");
            return false;
        }
        if (remote == null) {
            boolean idle = local.state == LocalInvitation.IDLE;
            RtmClient.fail(resultCallback, idle ? ERR_NOT_STARTED : ERR_ALREADY_END,
                    idle ? "invitation not sent" : "invitation ended");
            return false;
        }
        if ((callerSide ? remote.caller : remote.callee) != client) {
            RtmClient.fail(resultCallback, ERR_INVALID_ARGUMENT, "invitation of another client");
            return false;
        }
        if (local.state == LocalInvitation.ACCEPTED_BY_REMOTE) {
            RtmClient.fail(resultCallback, ERR_ALREADY_ACCEPT, "already accepted");
            return false;
        }
        if (local.state != LocalInvitation.RECEIVED_BY_REMOTE) {
            RtmClient.fail(resultCallback, ERR_ALREADY_END, "invitation ended");
            return false;
        }
        return true;
    }

    private interface Event {
        void deliver(RtmCallEventListener listener);
    }

    /** Posts an event to the call listener {@code target} has when the event runs. */
    private static void notify(final RtmClient target, final Event event) {
        RtmClient.post(target, () -> {
            RtmCallEventListener listener = target.getRtmCallManager().eventListener;
            if (listener != null) {
                event.deliver(listener);
            }
        });
    }
}
