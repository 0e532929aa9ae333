// Stand-in for Agora RTM SDK 1.x io.agora.rtm.SendMessageOptions (the SDK is not served here): accepted by sendMessageToPeer; no offline store, so both flags are ignored.
package io.agora.rtm;

public class SendMessageOptions {
    public boolean enableOfflineMessaging;
    public boolean enableHistoricalMessaging;
}
