// Stand-in for the IM SDK (io.rong): in-process replacement, only the members this app calls.
package io.rong.imlib.model;

/** A snapshot of one conversation as listed by RongIMClient.getConversationList. */
public class Conversation {
    private final ConversationType conversationType;
    private final String targetId;
    private final int unreadMessageCount;
    private final long sentTime;
    private final MessageContent latestMessage;
    private final int latestMessageId;

    public Conversation(ConversationType conversationType, String targetId, int unreadMessageCount,
                        long sentTime, MessageContent latestMessage, int latestMessageId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.unreadMessageCount = unreadMessageCount;
        this.sentTime = sentTime;
        this.latestMessage = latestMessage;
        this.latestMessageId = latestMessageId;
    }

    public enum ConversationType {
        PRIVATE("private");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /** Sent time of the latest message, 0 when the conversation has none. */
    public long getSentTime() {
        return sentTime;
    }

    /** Content of the latest message, null when the conversation has none. */
    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    /** Id of the latest message, -1 when the conversation has none. */
    public int getLatestMessageId() {
        return latestMessageId;
    }
}
