// Stand-in for the IM SDK (io.rong): in-process replacement, only the members this app calls.
package io.rong.push;

public class RongPushClient {

    /** Same names as io.rong.imlib.model.Conversation.ConversationType. */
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
}
