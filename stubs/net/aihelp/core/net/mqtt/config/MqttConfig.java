// Stand-in for the AIHelp SDK's net.aihelp.core.net.mqtt.config.MqttConfig (the served 4.2.6 doesn't fit the project): a connected flag, no connection.
package net.aihelp.core.net.mqtt.config;

public class MqttConfig {
    private static final MqttConfig INSTANCE = new MqttConfig();

    private volatile boolean connected;

    private MqttConfig() {
    }

    public static MqttConfig getInstance() {
        return INSTANCE;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
