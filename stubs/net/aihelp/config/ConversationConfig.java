// Stand-in for the AIHelp SDK's net.aihelp.config.ConversationConfig (the served 4.2.6 doesn't fit the project): only the builder setting the project uses.
package net.aihelp.config;

public class ConversationConfig {
    private final boolean alwaysShowHumanSupportButtonInBotPage;

    private ConversationConfig(Builder builder) {
        this.alwaysShowHumanSupportButtonInBotPage = builder.alwaysShowHumanSupportButtonInBotPage;
    }

    public static class Builder {
        private boolean alwaysShowHumanSupportButtonInBotPage;

        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean always) {
            this.alwaysShowHumanSupportButtonInBotPage = always;
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig(this);
        }
    }
}
