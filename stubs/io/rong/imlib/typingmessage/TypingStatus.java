// Stand-in for the IM SDK (io.rong): in-process replacement, only the members this app calls.
package io.rong.imlib.typingmessage;

/** One peer typing: the message type (MessageTag value) it is typing. */
public class TypingStatus {
    private final String typingContentType;

    public TypingStatus(String typingContentType) {
        this.typingContentType = typingContentType;
    }

    public String getTypingContentType() {
        return typingContentType;
    }
}
