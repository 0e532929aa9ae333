// Stand-in for Agora RTM SDK 1.x io.agora.rtm.RtmMessage (the SDK is not served here): a text message, made by RtmClient.createMessage.
package io.agora.rtm;

public class RtmMessage {
    private final String text;

    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
