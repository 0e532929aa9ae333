// Stand-in for Agora RTC SDK 3.x io.agora.rtc.IRtcEngineEventHandler (the SDK can't run here): only the callbacks the project overrides.
package io.agora.rtc;

/**
 * Engine events. Every method is empty so callers override only what they need; the stand-in
 * engine (RtcEngine) calls them on the main thread.
 */
public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onConnectionLost() {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onRequestToken() {
    }
}
