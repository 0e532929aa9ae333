// Stand-in for the AIHelp SDK's net.aihelp.config.UserConfig (the served 4.2.6 doesn't fit the project): the builder the project calls.
package net.aihelp.config;

public class UserConfig {

    public static class Builder {

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setUserName(String userName) {
            return this;
        }

        public Builder setUserTags(String userTags) {
            return this;
        }

        public Builder setCustomData(String customData) {
            return this;
        }

        public UserConfig build() {
            return new UserConfig();
        }
    }
}
