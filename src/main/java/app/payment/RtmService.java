package app.payment;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.enums.UsGenderEnum;
import com.chat.base.busa.usbean.vcall.UsCallInterceptUtils;
import com.chat.base.busa.usbean.vcall.UsCallInvitation;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.util.Map;

/**
 * Agora RTM 实时消息单例服务。
 * 用于管理音视频通话的邀请发送、接收、接受、拒绝等信令流程。
 * 通过 getInstance() 获取单例，支持本地和远端通话事件监听。
 */
public final class RtmService {
    private final static class RtmServiceHolder {
        final static RtmService instance = new RtmService();

        static RtmService getInstance() {
            return instance;
        }
    }

    // 本地通话事件监听器
    private LocalCallListener localListener;
    // 远端通话事件监听器
    private RemoteCallListener remoteListener;
    // RTM 客户端实例
    private RtmClient client;
    // 当前呼出的邀请
    private LocalInvitation localInvitation;
    // 当前接收到的远端邀请
    private RemoteInvitation remoteInvitation;
    // RTM 客户端的创建标记
    private volatile boolean clientCreated = false;
    // 标记是否已成功登录 RTM
    private volatile boolean loggedIn = false;
    // 记录登录重试次数
    private int loginRetries = 0;

    private RtmService() {
    }

    /**
     * 获取 RtmService 单例
     */
    public static RtmService getInstance() {
        return RtmService.RtmServiceHolder.getInstance();
    }

    /**
     * 接受远端通话邀请，加入频道。
     */
    public synchronized void acceptCall(Long callerId, Long calleeId) {
        // Accepts only if the stored invitation matches both the caller id as a decimal string and
        // buildBusaKey(calleeId). A mismatch does nothing.
        if (client == null || remoteInvitation == null) {
            AppUtils.showToast("pri error 02");
            return;
        }
        if (TextUtils.equals(remoteInvitation.getCallerId(), String.valueOf(callerId))
                && TextUtils.equals(remoteInvitation.getChannelId(), AppUtils.buildBusaKey(calleeId))) {
            client.getRtmCallManager().acceptRemoteInvitation(remoteInvitation, null);
        }
    }

    /**
     * 取消已发送的通话邀请。
     */
    public synchronized void cancelCall() {
        if (client == null) {
            return;
        }
        // Does nothing without an outgoing invitation. Clearing the field afterwards makes a
        // second cancel a no-op.
        if (localInvitation == null) {
            return;
        }
        client.getRtmCallManager().cancelLocalInvitation(localInvitation, null);
        localInvitation = null;
    }

    /**
     * 发送通话邀请
     */
    public synchronized void sendInvitation(String calleeToken, Long calleeId, String content) {
        if (client == null) {
            AppUtils.showToast("system error 01");
            return;
        }
        // Replaces any earlier invitation without cancelling it, so cancelCall can reach only the
        // newest one.
        localInvitation = client.getRtmCallManager().createLocalInvitation(calleeToken);
        localInvitation.setContent(content);
        // The channel id comes from the callee id through the same key builder that
        // RtcService.joinChannel uses.
        localInvitation.setChannelId(AppUtils.buildBusaKey(calleeId));
        client.getRtmCallManager().sendLocalInvitation(localInvitation, null);
    }

    /**
     * 设置 RTM 事件监听器，处理邀请相关事件。
     */
    private void setupEventListener() {
        // Called right after client creation in login. Returns early if creation failed.
        if (!clientCreated) {
            return;
        }
        client.getRtmCallManager().setEventListener(new RtmCallEventListener() {
            @Override
            public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {
            }

            @Override
            public void onLocalInvitationAccepted(LocalInvitation localInvitation, String s) {
                if (localListener != null) {
                    localListener.onLocalAccepted();
                }
            }

            @Override
            public void onLocalInvitationRefused(LocalInvitation localInvitation, String s) {
                if (localListener != null) {
                    localListener.onLocalRefused();
                }
            }

            @Override
            public void onLocalInvitationCanceled(LocalInvitation localInvitation) {
                if (localListener != null) {
                    localListener.onCanceled();
                }
            }

            @Override
            public void onLocalInvitationFailure(LocalInvitation localInvitation, int i) {
            }

            @Override
            public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {
            }

            @Override
            public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {
                if (remoteListener != null) {
                    remoteListener.onRemoteAccepted();
                }
            }

            @Override
            public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
                if (remoteListener != null) {
                    remoteListener.onCanceled();
                }
            }

            @Override
            public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int i) {
            }

            @Override
            public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
                // Overwrites any earlier incoming invitation, so acceptCall and refuseCall act on
                // the most recent one.
                RtmService.this.remoteInvitation = remoteInvitation;
                // The caller id must be numeric or parseLong throws. The content must parse to a
                // UsCallInvitation object, otherwise the getters below throw.
                long callerId = Long.parseLong(remoteInvitation.getCallerId());
                Long channelId = AppUtils.parseFeedId(remoteInvitation.getChannelId());
                String content = remoteInvitation.getContent();
                UsCallInvitation invitation = GsonHelper.getInstance()
                        .fromJson(content, UsCallInvitation.class);
                // 发送真实视频来电事件
                if (UsCallInterceptUtils.isUsContainAib()) {
                    LiveEventBus.get("us_real_video_call_coming").post("coming");
                }
                // A missing age becomes a random value and a missing gender becomes FEMALE. The
                // new-task flag is needed because navigation() is given no Activity to start from.
                ARouter.getInstance().build("/VideoCalleeAct/ActivityUrl_VideoCalleeAct")
                        .withLong("us_callee_channelId", channelId)
                        .withLong("us_callee_callerId", callerId)
                        .withString("us_callee_callerAvatar", invitation.getAvatar())
                        .withString("us_callee_callerNickName", invitation.getNickName())
                        .withString("us_callee_calleeToken", invitation.getCalleeToken())
                        .withInt("us_callee_callerAge", invitation.getAge() == null ? AppUtils.randomInRange() : invitation.getAge())
                        .withInt("us_callee_callerGender", invitation.getGender() == null ? UsGenderEnum.FEMALE.getValue() : invitation.getGender())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            }
        });
    }

    /**
     * 登录 RTM 客户端，初始化 RTC 引擎。
     */
    public synchronized void login() {
        // The client is created once. A creation failure is swallowed, and login then returns with
        // loggedIn false.
        if (client == null) {
            try {
                String agoraAppId = UserSession.getInstance().getBasicData().getAgoraAppId();
                RtmClientListener listener = new RtmClientListener() {
                    @Override
                    public void onConnectionStateChanged(int i, int i1) {
                    }

                    @Override
                    public void onMessageReceived(RtmMessage rtmMessage, String s) {
                        rtmMessage.getText();
                    }

                    @Override
                    public void onTokenExpired() {
                    }

                    @Override
                    public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
                    }

                    @Override
                    public void onTokenPrivilegeWillExpire() {
                    }
                };
                // 创建 RTM 客户端实例
                client = RtmClient.createInstance(UsApplication.appContext, agoraAppId, listener);
                clientCreated = true;
            } catch (Exception ignored) {
                clientCreated = false;
            }
            // 设置事件监听
            setupEventListener();
        }
        if (!clientCreated) {
            loggedIn = false;
            return;
        }
        Long uid = UserSession.getInstance().getUserInfo().getUid();
        String agoraRtmToken = UserSession.getInstance().getBasicData().getAgoraRtmToken();
        // The RTM user id is the decimal uid. Callers' ids are parsed back with parseLong and
        // compared as strings in acceptCall.
        client.login(agoraRtmToken, String.valueOf(uid), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                loggedIn = true;
                // The RTC engine is created only after RTM login succeeds.
                RtcService.getInstance().ensureEngine();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // Post-increment allows three retries, checking 0, 1 and 2, after which the
                // failure falls through. The client is kept, so login() skips creation and logs in
                // again.
                if (errorInfo.getErrorCode() == 9 && loginRetries++ < 3) {
                    client.logout(null);
                    login();
                    return;
                }
                loggedIn = false;
                // Any other error, or running out of retries, is posted as false on this event
                // key.
                LiveEventBus.get("us_agora_rtm_login_failure")
                        .post(false);
            }
        });
    }

    /**
     * 拒绝远端通话邀请
     */
    public synchronized void refuseCall() {
        if (client == null || remoteInvitation == null) {
            AppUtils.showToast("us error 03");
            return;
        }
        // Clearing the field makes later accept or refuse calls show the error toast.
        client.getRtmCallManager().refuseRemoteInvitation(remoteInvitation, null);
        remoteInvitation = null;
    }

    /**
     * 登出 RTM 客户端，释放资源。
     */
    public void logout() {
        // Resetting the flags and the counter lets the next login create a new client and register
        // the call listener again.
        if (client != null) {
            client.logout(null);
            client.release();
            client = null;
            loginRetries = 0;
            clientCreated = false;
            loggedIn = false;
        }
    }

    /**
     * 查询当前是否已经登录 RTM
     */
    public boolean isLoggedIn() {
        // The && short-circuits. logout clears loggedIn together with client, so client is
        // dereferenced only while loggedIn is true.
        return loggedIn && client.getRtmCallManager() != null;
    }

    /**
     * 设置本地通话事件监听器
     */
    public void setLocalListener(LocalCallListener listener) {
        this.localListener = listener;
    }

    /**
     * 设置远端通话事件监听器
     */
    public void setRemoteListener(RemoteCallListener listener) {
        this.remoteListener = listener;
    }

    /**
     * 本地通话事件监听接口
     */
    public interface LocalCallListener {
        void onLocalAccepted();

        void onLocalRefused();

        void onCanceled();
    }

    /**
     * 远端通话事件监听接口
     */
    public interface RemoteCallListener {
        void onRemoteAccepted();

        void onCanceled();
    }
}
