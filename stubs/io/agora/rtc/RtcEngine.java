// Stand-in for Agora RTC SDK 3.x io.agora.rtc.RtcEngine (the SDK can't run here): a plain in-process engine, no media.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * No audio or video is captured, sent or rendered. What it keeps is who is in which channel:
 * engines of this process that join the same channel name see each other.
 * <ul>
 * <li>joinChannel reports onJoinChannelSuccess to its own handler, onUserJoined(newUid) to every
 * engine already in the channel, and onUserJoined(theirUid) for each of them to itself.</li>
 * <li>An engine that called enableVideo is seen by the others of its channel as sending video:
 * right after its onUserJoined they get onRemoteVideoStateChanged(uid, 2 = decoding, 0, 0).</li>
 * <li>leaveChannel reports onUserOffline(uid, 0 = quit) to the engines left in the channel.</li>
 * <li>Unlike the real SDK, create returns a new engine on every call, so a test can make a second
 * engine as the remote party. The static destroy() destroys every engine, as the real one destroys
 * the process's only engine.</li>
 * </ul>
 * Every callback is posted to the main looper. Tokens, video and profile settings are accepted and
 * ignored (return 0); after destroy every method returns -7 (not initialized).
 */
public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_INITIALIZED = -7;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int USER_OFFLINE_QUIT = 0;
    private static final int REMOTE_VIDEO_STATE_DECODING = 2;

    private static final Object LOCK = new Object();
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(100000);

    private final IRtcEngineEventHandler handler;
    private volatile boolean destroyed;
    private String channel;
    private int uid;
    private long joinedAt;
    private volatile boolean videoEnabled;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.trim().isEmpty()) {
            throw new Exception("RtcEngine.create: invalid app id");
        }
        RtcEngine engine = new RtcEngine(handler);
        synchronized (LOCK) {
            ENGINES.add(engine);
        }
        return engine;
    }

    public static void destroy() {
        List<RtcEngine> all;
        synchronized (LOCK) {
            all = new ArrayList<>(ENGINES);
            for (RtcEngine engine : all) {
                engine.destroyed = true;
            }
            for (RtcEngine engine : all) {
                engine.leaveLocked();
            }
            ENGINES.clear();
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (LOCK) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            if (channelName == null || channelName.isEmpty()) {
                return ERR_INVALID_ARGUMENT;
            }
            if (channel != null) {
                return ERR_JOIN_CHANNEL_REJECTED;
            }
            channel = channelName;
            uid = optionalUid != 0 ? optionalUid : NEXT_UID.getAndIncrement();
            joinedAt = System.currentTimeMillis();
            final String joinedChannel = channel;
            final int myUid = uid;
            post(this, () -> handler.onJoinChannelSuccess(joinedChannel, myUid, 0));
            for (final RtcEngine other : ENGINES) {
                if (other == this || !joinedChannel.equals(other.channel)) {
                    continue;
                }
                final int otherUid = other.uid;
                final int otherElapsed = (int) (joinedAt - other.joinedAt);
                post(other, () -> other.handler.onUserJoined(myUid, otherElapsed));
                if (videoEnabled) {
                    post(other, () -> other.handler.onRemoteVideoStateChanged(myUid, REMOTE_VIDEO_STATE_DECODING, 0, otherElapsed));
                }
                post(this, () -> handler.onUserJoined(otherUid, 0));
                if (other.videoEnabled) {
                    post(this, () -> handler.onRemoteVideoStateChanged(otherUid, REMOTE_VIDEO_STATE_DECODING, 0, 0));
                }
            }
            return 0;
        }
    }

    public int leaveChannel() {
        synchronized (LOCK) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            leaveLocked();
            return 0;
        }
    }

    public int renewToken(String token) {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int setChannelProfile(int profile) {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int enableVideo() {
        if (destroyed) {
            return ERR_NOT_INITIALIZED;
        }
        videoEnabled = true;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int startPreview() {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int stopPreview() {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int switchCamera() {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    /** Leaves the channel, if any, and tells the engines left there. Called holding LOCK. */
    private void leaveLocked() {
        if (channel == null) {
            return;
        }
        final String left = channel;
        final int myUid = uid;
        channel = null;
        uid = 0;
        for (final RtcEngine other : ENGINES) {
            if (other != this && left.equals(other.channel)) {
                post(other, () -> other.handler.onUserOffline(myUid, USER_OFFLINE_QUIT));
            }
        }
    }

    /** Runs a callback of {@code target} on the main thread, unless that engine is destroyed by then. */
    private static void post(final RtcEngine target, final Runnable callback) {
        if (target.handler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!target.destroyed) {
                callback.run();
            }
        });
    }
}
