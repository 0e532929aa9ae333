/*
 * Holds one Agora RtcEngine for video calls and forwards selected engine events to a single
 * RtcListener. Callers run ensureEngine first, which creates the engine lazily; the channel, view,
 * preview, camera and video methods show an error toast and return when the engine is absent.
 * Events for uids strictly between 8888 and 9999 are dropped before reaching the listener.
 * destroyEngine releases the engine and clears the field, so the next ensureEngine builds a fresh
 * one.
 */
package app.payment;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.chat.base.busa.usapp.UsApplication;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Agora RTC 引擎单例封装。
 * 用于管理音视频通话的初始化、频道加入/离开、预览、视图绑定等。
 * 通过 getInstance() 获取单例，支持事件监听和频道管理。
 */
public final class RtcService {
    private final static class RtcServiceHolder {
        final static RtcService instance = new RtcService();

        static RtcService getInstance() {
            return instance;
        }
    }

    // RTC 引擎实例
    private RtcEngine engine;
    // RTC 事件监听器
    private RtcListener listener;

    private RtcService() {
    }

    public static RtcService getInstance() {
        return RtcService.RtcServiceHolder.getInstance();
    }

    /**
     * 初始化 RTC 引擎，注册事件回调。
     */
    private void initEngine() {
        // Any exception during creation is swallowed, leaving engine null so ensureEngine returns
        // false.
        try {
            // 获取 Agora App ID
            String agoraAppId = UserSession.getInstance().getBasicData().getAgoraAppId();
            // 创建 RTC 引擎实例并设置事件监听
            engine = RtcEngine.create(UsApplication.appContext, agoraAppId, new IRtcEngineEventHandler() {
                @Override
                public void onConnectionLost() {
                    super.onConnectionLost();
                    // The listener may be unset or replaced at any time, so each forward checks it
                    // for null when the event arrives.
                    if (listener != null) {
                        listener.onConnectionLost();
                    }
                }

                // 令牌即将过期通告
                @Override
                public void onTokenPrivilegeWillExpire(String token) {
                    super.onTokenPrivilegeWillExpire(token);
                    if (listener != null) {
                        listener.onTokenWillExpire();
                    }
                }

                @Override
                public void onRequestToken() {
                    // The SDK asking for a token reaches the listener as onTokenExpired, while
                    // onTokenPrivilegeWillExpire maps to onTokenWillExpire; renewToken is the
                    // method here that hands a new token to the engine.
                    super.onRequestToken();
                    if (listener != null) {
                        listener.onTokenExpired();
                    }
                }

                // 用户加入频道回调
                @Override
                public void onUserJoined(final int uid, int elapsed) {
                    super.onUserJoined(uid, elapsed);
                    // Ids 8889 through 9998 never reach the listener: uid 9000 returns early,
                    // while 8888 and 9999 pass through; the same check repeats in the handlers
                    // below.
                    if (uid < 9999 && uid > 8888) {
                        return;
                    }
                    if (listener != null) {
                        listener.onRemoteUserJoined();
                    }
                }

                // 用户离开频道/掉线回调
                @Override
                public void onUserOffline(int uid, int reason) {
                    super.onUserOffline(uid, reason);
                    if (uid < 9999 && uid > 8888) {
                        return;
                    }
                    if (listener != null) {
                        listener.onRemoteUserOffline();
                    }
                }

                // 成功加入频道回调
                @Override
                public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                    super.onJoinChannelSuccess(channel, uid, elapsed);
                    // This covers the local uid too, so joining with an id in that range never
                    // reports onChannelJoined.
                    if (uid < 9999 && uid > 8888) {
                        return;
                    }
                    if (listener != null) {
                        listener.onChannelJoined();
                    }
                }

                // 远端用户视频状态改变回调
                @Override
                public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                    super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
                    if (uid < 9999 && uid > 8888) {
                        return;
                    }
                    // Only state value 2 is forwarded, together with the remote uid so the caller
                    // can bind that user's view.
                    if (state == 2) {
                        if (listener != null) {
                            listener.onRemoteVideoChanged(uid);
                        }
                    }
                }
            });
            // 设置频道场景
            engine.setChannelProfile(0);
        } catch (Exception ignored) {
        }
    }

    /**
     * 加入 RTC 频道。
     */
    public synchronized void joinChannel(String token, Long channelId, Long uid) {
        // synchronized together with ensureEngine and leaveChannel, so engine creation, join and
        // leave do not interleave across threads.
        if (engine == null) {
            AppUtils.showToast("busa error 18");
            return;
        }
        // The channel name comes from AppUtils.buildBusaKey on the channel id, and "busa" goes in
        // the optional info argument.
        String channelName = AppUtils.buildBusaKey(channelId);
        String busaId = "busa";
        // uid is narrowed with intValue, so a Long outside the int range wraps to a different id.
        engine.joinChannel(token, channelName, busaId, uid.intValue());
    }

    /**
     * App 使用完成时，销毁引擎释放资源。
     */
    public void destroyEngine() {
        // The static RtcEngine.destroy tears down the SDK engine; the listener field is kept, so a
        // later engine still reports to it.
        RtcEngine.destroy();
        engine = null;
    }

    /**
     * 更新 token
     */
    public void renewToken(String token) {
        if (engine == null) {
            AppUtils.showToast("busa error 17");
            return;
        }
        engine.renewToken(token);
    }

    /**
     * 确保 RTC 引擎已初始化
     */
    public synchronized boolean ensureEngine() {
        if (engine == null) {
            initEngine();
        }
        return engine != null;
    }

    /**
     * 设置 RTC 事件监听器
     */
    public void setListener(RtcListener listener) {
        this.listener = listener;
    }

    /**
     * 设置本地视图，绑定到指定容器。
     */
    public void setupLocalView(Context context, FrameLayout container) {
        if (engine == null) {
            AppUtils.showToast("busa error 12");
            return;
        }
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        // Media overlay puts the local surface above other SurfaceViews in the window, so the
        // local preview can sit on top of the remote view.
        surfaceView.setZOrderMediaOverlay(true);
        container.addView(surfaceView);
        // Uid 0 in the canvas refers to the local user; hidden render mode fills the container and
        // crops what overflows.
        engine.setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /**
     * 设置远端视图，绑定到指定容器和用户 uid。
     */
    public void setupRemoteView(Context context, FrameLayout container, Long uid) {
        if (engine == null) {
            AppUtils.showToast("busa error 13");
            return;
        }
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        container.addView(surfaceView);
        // The remote uid is narrowed with intValue and has to match the uid the engine reports for
        // that user for the stream to show.
        engine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid.intValue()));
    }

    /**
     * 重启视频预览。
     */
    public void restartPreview() {
        if (engine == null) {
            AppUtils.showToast("busa error 14");
            return;
        }
        // Stopping before starting restarts the preview even when it was already running.
        engine.stopPreview();
        engine.startPreview();
    }

    /**
     * 暂停预览
     */
    public void stopPreview() {
        if (engine == null) {
            AppUtils.showToast("busa error 123");
            return;
        }
        engine.stopPreview();
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        if (engine == null) {
            AppUtils.showToast("busa error 15");
            return;
        }
        engine.switchCamera();
    }

    /**
     * 启用视频并设置基础参数（美颜、编码配置）。
     */
    public void enableVideoWithConfig() {
        if (engine == null) {
            AppUtils.showToast("busa error 11");
            return;
        }
        // 启用视频模块
        engine.enableVideo();
        // 设置音频场景
        engine.setAudioProfile(0, 3);
        // 配置美颜参数
        engine.setBeautyEffectOptions(true,
                new BeautyOptions(2, 0.6F, 0.8F, 0.7F, 0.3F));
        // 配置视频编码参数
        engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_480x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * 离开 RTC 频道
     */
    public synchronized void leaveChannel() {
        if (engine == null) {
            AppUtils.showToast("busa error 19");
            return;
        }
        engine.leaveChannel();
    }

    /**
     * RTC 事件监听接口，定义引擎回调方法。
     */
    public interface RtcListener {
        /**
         * onTokenExpired and onTokenWillExpire come from onRequestToken and
         * onTokenPrivilegeWillExpire; of the user and video callbacks, only onRemoteVideoChanged
         * carries a uid.
         */
        void onTokenExpired();

        void onConnectionLost();

        void onRemoteVideoChanged(int uid);

        void onRemoteUserJoined();

        void onRemoteUserOffline();

        void onChannelJoined();

        void onTokenWillExpire();
    }
}
