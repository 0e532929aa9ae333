// Stand-in for Agora RTM SDK 1.x io.agora.rtm.LocalInvitation (the SDK is not served here): an outgoing call invitation, made by RtmCallManager.createLocalInvitation.
package io.agora.rtm;

public class LocalInvitation {
    static final int IDLE = 0;
    static final int RECEIVED_BY_REMOTE = 2;
    static final int ACCEPTED_BY_REMOTE = 3;
    static final int REFUSED_BY_REMOTE = 4;
    static final int CANCELED = 5;
    static final int FAILURE = 6;

    final String calleeId;
    String content;
    String channelId;
    int state = IDLE;
    /** Set when the invitation reaches a callee; read under RtmClient's registry lock. */
    RemoteInvitation remote;

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
