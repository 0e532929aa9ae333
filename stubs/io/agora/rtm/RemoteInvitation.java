// Stand-in for Agora RTM SDK 1.x io.agora.rtm.RemoteInvitation (the SDK is not served here): an incoming call invitation as the callee sees it.
package io.agora.rtm;

public class RemoteInvitation {
    private final String callerId;
    private final String content;
    private final String channelId;
    final LocalInvitation local;
    final RtmClient caller;
    final RtmClient callee;

    RemoteInvitation(LocalInvitation local, RtmClient caller, String callerId, RtmClient callee) {
        this.local = local;
        this.caller = caller;
        this.callerId = callerId;
        this.callee = callee;
        this.content = local.content;
        this.channelId = local.channelId;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getContent() {
        return content;
    }

    public String getChannelId() {
        return channelId;
    }
}
