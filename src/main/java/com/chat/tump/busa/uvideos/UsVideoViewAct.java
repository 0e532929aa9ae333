/*
 * Runs a one-to-one video call screen. onCreate reads the call details from the intent, registers
 * the RTC and message listeners, binds the views, shows the local preview and joins the RTC
 * channel with the intent's token. When the remote user joins, the call timer starts and the call
 * token is renewed at once, then every 60 seconds, and once more 25 seconds after each will-expire
 * event. A renewal whose expiry is close starts a per-second countdown. Every way of ending the
 * call goes through endCall, which leaves the channel and calls completeCall. A successful
 * completeCall response sets callConnected and opens a finish screen chosen by the returned
 * balance.
 */
package com.chat.tump.busa.uvideos;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.common.UsOfficialMessage;
import com.chat.base.busa.usbean.enums.UsFollowEnum;
import com.chat.base.busa.usbean.gift.UsGiftResource;
import com.chat.base.busa.usbean.gift.UsGiftSendBean;
import com.chat.base.busa.usbean.http.UsGiftParams;
import com.chat.base.busa.usbean.msg.UsGiftMessage;
import com.chat.base.busa.usbean.vcall.UsCallDetail;
import com.chat.base.busa.usbean.vcall.UsCallToken;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.base.busa.usview.UsGiftSelectorLayout;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.AutoSizingFlowLayout;
import com.chat.tump.busa.uviews.UsChronometer;
import com.chat.tump.busa.uviews.UsDragSmallFrameLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.busa.api.CallApi;
import app.busa.api.ProfileApi;
import app.busa.api.ServerConfig;
import app.busa.api.ServiceApi;
import app.dialog.BlacklistDialog;
import app.dialog.DiamondDialog;
import app.chat.message.MessageDispatcher;
import app.chat.message.RongImManager;
import app.chat.message.StatusBarUtil;
import app.payment.AppUtils;
import app.payment.CallSessionHolder;
import app.payment.DialogManager;
import app.payment.GsonHelper;
import app.payment.RtcService;
import app.payment.UserSession;
import app.dialog2.CountdownDialog;
import app.dialog2.TwoChoiceDialog;
import app.base.ui.widget.text.TextHelper;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.concurrent.TimeUnit;

@Route(path = "/VideoChatAct/ActivityUrl_VideoChatAct")
public class UsVideoViewAct extends UsBaseAct {

    /**
     * Passed as the CountdownDialog duration when the remote user joins.
     */
    private static final int TIP_WAITING_DURATION = 3;
    /**
     * A renewed token whose expireTs is at or below this value starts the countdown, at most once
     * while canWarnExpiry stays false.
     */
    private static final int EXPIRE_WARN_DURATION = 120;
    /**
     * Seconds before the first periodic renewal and between renewals; startCallUi already renews
     * once at once, so the first timer tick comes 60 seconds later.
     */
    private static final int UPDATE_TOKEN_DURATION = 60;
    /**
     * Delay in seconds before the single renewal that onTokenWillExpire schedules.
     */
    private static final int HEARTBEAT_INTERVAL = 25;
    /**
     * Read once when the activity is built; used as the uid that joins the channel and as the user
     * id that completeCall gets when the local side ends the call.
     */
    public final Long selfUid = UserSession.getInstance().getUserInfo().getUid();
    /**
     * Read from the intent and only passed on to the finish screens.
     */
    public boolean isCaller = false;
    public boolean isAib = false;
    /**
     * Stays false until a completeCall response succeeds. After that, later responses are ignored
     * and hangup goes to closePage instead of asking for confirmation.
     */
    public volatile boolean callConnected = false;
    /**
     * These views are bound in onCreate and are null before that point.
     */
    public UsDragSmallFrameLayout dragLayout;
    public FrameLayout previewContainer;
    public ConstraintLayout controlLayout;
    public ImageView hangupButton;
    public View switchCameraButton;
    public View bottomBar;
    public ImageView followButton;
    /**
     * channelId and viewedId fall back to 0 when the intent lacks them; channelId is used for
     * joining, renewal, completeCall and gift params.
     */
    public Long channelId;
    public CallApi callApi;
    public ProfileApi followApi;
    /**
     * The other party: used as the gift recipient, the message source to match, the follow target,
     * and the completeCall user when the remote side drops.
     */
    public Long viewedId;
    public String nickName;
    public String avatar;
    public View giftButton;
    public UsGiftSelectorLayout giftLayout;
    public UsChronometer timer;
    public ServiceApi giftApi;
    /**
     * Holds the 60-second renewal subscription; set in onSubscribe and cleared by cancelCountdown.
     */
    public io.reactivex.disposables.Disposable countdownDisposable;
    /**
     * Holds the per-second expiry countdown from startCountdown; disposed when an official type-0
     * message arrives or when finish runs.
     */
    public io.reactivex.disposables.Disposable heartbeatDisposable;
    /**
     * Gate so that only one expiry countdown starts per warning cycle; refreshToken clears it and
     * an official type-0 message sets it again.
     */
    public boolean canWarnExpiry = true;
    public int callState = 1;
    /**
     * Seconds left in the expiry countdown, recomputed on each tick as duration minus tick index.
     */
    public int countdown;


    /**
     * The sign is the MD5 of recvId, the ServerConfig salt and giftId joined in that order; for
     * recvId "42" and gift id 7 it hashes "42" + salt + "7". recvId must be numeric, or
     * Long.parseLong throws.
     */
    public final UsGiftParams buildGiftParams(final UsGiftResource gift, final String recvId) {
        String ss = recvId + ServerConfig.removeBusaSuffix("SIGN_SALT_PLACEHOLDER") + gift.getGiftId();
        String md5 = AppUtils.md5(ss);

        final UsGiftParams result = new UsGiftParams();
        result.setChannelId(channelId);
        result.setGiftId(gift.getGiftId());
        result.setRecvId(Long.parseLong(recvId));
        result.setSign(md5);
        return result;
    }

    /**
     * 停止定期刷新 token
     */
    public final void cancelCountdown() {
        // Nulling the field after dispose makes repeated calls harmless; endCall,
        // startTokenRefreshTimer and finish all call it.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(final int callState) {
        this.callState = callState;
    }

    public final void showTipDialog(final int duration) {
        new CountdownDialog(this, R.layout.iz, duration).show();
    }

    /**
     * 启动定期刷新 token 的机制
     */
    public final void startTokenRefreshTimer() {
        // Cancelling first keeps a single renewal timer running, even if the remote user joins
        // more than once.
        cancelCountdown();
        // Emits at 60, 120, 180... seconds and delivers each tick on the main thread.
        io.reactivex.Observable.interval(UPDATE_TOKEN_DURATION, UPDATE_TOKEN_DURATION, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(final io.reactivex.disposables.Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(final Long x) {
                        refreshToken();
                    }

                    // Errors are dropped, so the periodic renewal simply stops if one occurs.
                    @Override
                    public void onError(final Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shared end path for hangup, remote offline, connection loss and token expiry. userId tells
     * the server who ended the call: selfUid for local causes, viewedId when the remote side goes
     * offline.
     */
    public final void endCall(final Long userId, final String msg) {
        LiveEventBus.get("us_gift_dialog_dismiss").post("");

        timer.stopTimer();
        AppUtils.showLongToast(msg);

        // The channel is left and renewal stopped before the server call, so media ends even if
        // completeCall fails.
        RtcService.getInstance().leaveChannel();
        cancelCountdown();

        subscribeWithRetry(callApi.completeCall(channelId, userId), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<UsCallDetail>>() {
            @Override
            public void onNext(final UsHttpBase<UsCallDetail> resp_f) {
                // Once a response has succeeded, later ones are dropped. This covers two end
                // events firing in a row, and responses that arrive after the activity is closing.
                if (callConnected || isDestroyed() || isFinishing()) {
                    return;
                }
                if (resp_f.usRespOk()) {
                    // Set before navigating, so the next hangup tap goes straight to closePage
                    // instead of the confirmation dialog.
                    callConnected = true;
                    final UsCallDetail callDetail = resp_f.getData();
                    // With null data only a toast is shown and the page stays open, though
                    // callConnected is already true.
                    if (callDetail == null) {
                        AppUtils.showToast(getString(R.string.m6));
                    } else {
                        final long balance = callDetail.getBalance();
                        // A balance of 60 or more opens the normal finish screen. 59 or less opens
                        // the low-diamond screen. Both get the call detail as JSON.
                        if (balance >= 60) {
                            UsVideoFinishAct.launch(isCaller, nickName, viewedId, avatar, GsonHelper.getInstance().toJson(callDetail), isAib);
                        } else {
                            UsVideoFinishDiamondLackAct.launch(isCaller, nickName, viewedId, avatar, GsonHelper.getInstance().toJson(callDetail), isAib);
                        }
                        finish();
                    }
                } else {
                    // On failure callConnected stays false, so the user can tap hangup again once
                    // onComplete or onError re-enables the button.
                    AppUtils.showToast(resp_f.getMsg());
                }
            }

            @Override
            public void onError(final Throwable e) {
                // Re-enables the hangup button that onHangupClick disabled.
                hangupButton.setEnabled(true);
            }

            @Override
            public void onComplete() {
                hangupButton.setEnabled(true);
            }
        });
    }

    public final void vibrate() {
        final Vibrator vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        // Android pattern of off/on times in milliseconds: wait 200, vibrate 200, wait 200,
        // vibrate 200.
        final long[] pattern = {200, 200, 200, 200};
        vibrator.vibrate(pattern, -1); // 第二个参数-1表示不循环
    }

    /**
     * Called in onCreate before the views are looked up. The callbacks use those views, and the
     * channel is joined only at the end of onCreate.
     */
    public final void initCallListeners() {
        RtcService.getInstance().setListener(new RtcService.RtcListener() {

            @Override
            public void onRemoteUserJoined() {
                // Callbacks that touch views or end the call are posted to the main thread.
                runOnUiThread(() -> startCallUi());
            }

            @Override
            public void onRemoteVideoChanged(final int uid) {
                runOnUiThread(() -> setupRemoteVideo(uid));
            }

            @Override
            public void onChannelJoined() {

            }

            @Override
            public void onTokenWillExpire() {
               // Not posted to the main thread; startHeartbeat only schedules a timer that is
               // observed on the main thread.
               startHeartbeat();
            }

            @Override
            public void onRemoteUserOffline() {
                runOnUiThread(() -> endCallForRemoteOffline());
            }

            @Override
            public void onConnectionLost() {
                runOnUiThread(() -> endCallForConnectionLost());
            }

            @Override
            public void onTokenExpired() {
                runOnUiThread(() -> endCallForTokenExpired());
            }

            private void endCallForConnectionLost() {
                endCall(selfUid, getString(R.string.iw));
            }

            private void endCallForRemoteOffline() {
                // Only a remote drop vibrates, and only it reports viewedId as the ender.
                vibrate();
                endCall(viewedId, getString(R.string.iy));
            }

            private void endCallForTokenExpired() {
                endCall(selfUid, getString(R.string.ix));
            }

            private void setupRemoteVideo(final int uid) {
                // Only the first remote view is attached. A later video-change event returns early
                // while the container already has a child.
                synchronized (UsVideoViewAct.this) {
                    if (previewContainer.getChildCount() > 0) {
                        return;
                    }
                    RtcService.getInstance().setupRemoteView(UsVideoViewAct.this, previewContainer, (long) uid);
                }
            }

            // The order is: vibrate, renew at once, start the 60-second renewal, show the tip
            // dialog, start the timer. Elapsed call time is counted from this point, not from
            // onCreate.
            private void startCallUi() {
                vibrate();
                refreshToken();
                startTokenRefreshTimer();
                showTipDialog(TIP_WAITING_DURATION);
                timer.startTimer();
            }
        });

        // Tied to this activity's lifecycle, so the observer stops when the activity is destroyed.
        LiveEventBus.get("us_message_receive", Message.class).observe(UsVideoViewAct.this, new Observer<Message>() {
            @Override
            public void onChanged(final Message o) {
                if ((o != null) && (o.getTargetId() != null)) {
                    // Target ids are compared after their prefix is stripped; only messages from
                    // viewedId take this branch.
                    if (String.valueOf(viewedId).equals(RongImManager.removeTargetIdPrefix(o.getTargetId()))) {
                        //来自于对方的消息
                        RongImManager.clearUnreadStatus(viewedId + "");
                        if (o.getContent() instanceof UsGiftMessage) {
                            UsGiftMessage usGiftMessage = (UsGiftMessage) o.getContent();
                            //扣除自己的钻石
                            UserSession.getInstance().deductBalance(((UsGiftMessage) (o.getContent())).getDiamond());
                            //对方发来的礼物
                            DialogManager.getInstance().show(UsVideoViewAct.this, usGiftMessage.getGiftName());
                        }
                    } else if (RongImManager.removeTargetIdPrefix(o.getTargetId()).equals("100001")) {
                        // Messages from this target must carry a TextMessage whose text is
                        // UsOfficialMessage JSON. Any other content type is ignored
                        // here.
                        if (!(o.getContent() instanceof TextMessage)) {
                            return;
                        }
                        String content = ((TextMessage) o.getContent()).getContent();
                        // fromJson may return null for bad JSON, which the null check below
                        // covers.
                        UsOfficialMessage usOfficialMessage = GsonHelper.getInstance().fromJson(content, UsOfficialMessage.class);
                        //类型为 0 时停止倒计时并重新允许到期提醒
                        if ((usOfficialMessage != null) && (usOfficialMessage.getType() == 0)) {
                            // Stops the running expiry countdown and allows a new one, so a later
                            // renewal with a short expireTs warns again.
                            if (heartbeatDisposable != null) {
                                heartbeatDisposable.dispose();
                            }
                            canWarnExpiry = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the follow button only when the server reports FOLLOW for viewedId and hides it
     * otherwise; a failed response only shows a toast.
     */
    public final void loadFollowState() {
        subscribeWithRetry(followApi.checkFollow(viewedId), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Integer>>() {

            @Override
            public void onError(final Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(final UsHttpBase<Integer> resp_f) {
                if (resp_f.usRespOk()) {
                    if (resp_f.getData().intValue() == UsFollowEnum.FOLLOW.getValue()) {
                        followButton.setVisibility(View.VISIBLE);
                    } else {
                        followButton.setVisibility(View.GONE);
                    }
                } else {
                    AppUtils.showToast(resp_f.getMsg());
                }
            }
        });
    }

    /**
     * 延时后刷新 token
     */
    public final void startHeartbeat() {
        // Flowable.timer emits once after 25 seconds and completes, so each will-expire event
        // gives exactly one extra renewal. The subscription is added to the disposables set.
        final io.reactivex.disposables.Disposable heartbeatDisposable = io.reactivex.Flowable.timer(HEARTBEAT_INTERVAL, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tick -> onHeartbeatTick(tick));
        disposables.add(heartbeatDisposable);
    }

    private void onToggleControlsClick(final View v) {
        toggleControls();
    }

    /**
     * Called from startCallUi, every 60 seconds, and by the delayed heartbeat. Each successful
     * response with a token gives the RTC engine the new token and refreshes the gift panel
     * balance.
     */
    public final void refreshToken() {
        subscribeWithRetry(callApi.renewCallToken(channelId), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<UsCallToken>>() {
            @Override
            public void onNext(final UsHttpBase<UsCallToken> resp_f) {
                // Responses that arrive while the activity is closing are ignored.
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                if (resp_f.usRespOk()) {
                    final UsCallToken usCallToken = resp_f.getData();
                    if (usCallToken != null) {
                        // expireTs is used as seconds left. For example, with 90 and canWarnExpiry
                        // true a 90-second countdown starts and the flag clears. A later 30 then
                        // starts nothing until an official type-0 message resets the flag.
                        if ((usCallToken.getExpireTs() <= EXPIRE_WARN_DURATION) && canWarnExpiry) {
                            startCountdown((int) usCallToken.getExpireTs());
                            canWarnExpiry = false;
                        }

                        // Applied on every successful renewal, whether or not a countdown started.
                        RtcService.getInstance().renewToken(usCallToken.getToken());
                        giftLayout.refreshBalance();
                    }
                }
            }

            @Override
            public void onError(final Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shows the controls first if they are hidden, then ticks each second. With duration 90 the
     * ticks give 90, 89... and the dialog appears at 30, about 61 seconds in. The warning shows
     * only if countdown reaches exactly 30 while ticking. It runs until heartbeatDisposable is
     * disposed.
     */
    public final void startCountdown(final int duration) {
        // isShown is false if this view or any parent is not visible.
        boolean countdownHidden = !controlLayout.isShown();
        if (countdownHidden) {
            toggleControls();
        }
        io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(final io.reactivex.disposables.Disposable d) {
                        // Overwrites the field, so only the latest countdown can be disposed
                        // through it.
                        heartbeatDisposable = d;
                    }

                    @Override
                    public void onNext(final Long t) {
                        countdown = (duration - t.intValue());
                        if (countdown == 30) {
                            DiamondDialog.showIfAlive(UsVideoViewAct.this, R.string.mf, null);
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Any pending gift selection is cleared, then the controls are flipped. The same animation is
     * used for all three views, and the system UI flag changes with them.
     */
    public final void toggleControls() {
        giftLayout.clearSelection();

        if (!controlLayout.isShown()) {
            Animation anim = AnimationUtils.loadAnimation(UsVideoViewAct.this, R.anim.aw);
            controlLayout.setAnimation(anim);
            bottomBar.setAnimation(anim);
            switchCameraButton.setAnimation(anim);

            controlLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);
            // With controls shown, the layout-fullscreen flag keeps the status bar visible while
            // content stays laid out beneath it.
            previewContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            Animation anim = AnimationUtils.loadAnimation(UsVideoViewAct.this, R.anim.az);
            controlLayout.setAnimation(anim);
            bottomBar.setAnimation(anim);
            switchCameraButton.setAnimation(anim);

            // INVISIBLE rather than GONE keeps their layout space, so the other views don't shift.
            controlLayout.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            switchCameraButton.setVisibility(View.INVISIBLE);
            // With controls hidden, the status bar is hidden too.
            previewContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private void onHeartbeatTick(final Long tick) throws Exception {
        refreshToken();
    }

    /**
     * The button is disabled first to block double taps. Before connection a confirm dialog
     * appears: the first choice ends the call, the second re-enables the button. After connection
     * the page is closed.
     */
    private void onHangupClick(final View v) {
        hangupButton.setEnabled(false);

        if (!callConnected) {
            TwoChoiceDialog.show(this, new TwoChoiceDialog.TwoChoiceListener() {

                @Override
                public void onFirstChosen() {
                    // Reports selfUid with the same message used for token expiry.
                    endCall(selfUid, getString(R.string.ix));
                }

                @Override
                public void onSecondChosen() {
                    hangupButton.setEnabled(true);
                }
            });
        } else {
            closePage();
        }
    }

    private void onTipClick(final View v) {
        DiamondDialog.showIfAlive(UsVideoViewAct.this, R.string.mf, null);
    }

    private void onFollowClick(final View v) {
        followUser();
    }

    private void onProfileClick(final View v) {
        BlacklistDialog.showBlacklistDialog(UsVideoViewAct.this, viewedId, false, null);
    }

    private void onGiftClick(final View v) {
        giftLayout.show(UsVideoViewAct.this, 0);
    }

    /**
     * Returns without a request if gift is null or recvId is empty. On success it deducts the
     * gift's own diamond value from the local balance, refreshes the panel, shows the gift name,
     * and sends an IM gift message to viewedId with the server's gift id and anchor income.
     */
    public final void sendGift(final UsGiftResource gift, final String recvId) {
        if ((gift == null) || TextUtils.isEmpty(recvId)) {
            return;
        }
        subscribeWithRetry(giftApi.sendGift(buildGiftParams(gift, recvId)), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<UsGiftSendBean>>() {
            @Override
            public void onNext(final UsHttpBase<UsGiftSendBean> resp_f) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (resp_f.usRespOk()) {
                    //发送礼物成功
                    final UsGiftSendBean giftSendBean = resp_f.getData();
                    //扣除自己的钻石
                    UserSession.getInstance().deductBalance(gift.getDiamond().intValue());
                    //刷新面板钻石数量
                    giftLayout.refreshBalance();
                    //在当前界面展示
                    DialogManager.getInstance().show(UsVideoViewAct.this, gift.getName());
                    //发送礼物消息
                    MessageDispatcher.sendGiftMessage(String.valueOf(viewedId), giftSendBean.getGiftId(), gift.getIconUrl(), giftSendBean.getAnchorIncome(), gift.getName());
                    //清空用户选择
                    giftLayout.clearSelection();
                } else {
                    // A failed response only shows a toast; the selection stays so the user can
                    // retry.
                    AppUtils.showToast(resp_f.getMsg());
                }
            }

            @Override
            public void onError(final Throwable e) {
                // do Nothing
            }

            @Override
            public void onComplete() {
                // do Nothing
            }
        });

    }

    /**
     * Sends a FOLLOW update for viewedId. Success hides the follow button and shows a fixed
     * string; failure shows the server's message.
     */
    public final void followUser() {
        subscribeWithRetry(followApi.updateFollow(viewedId, UsFollowEnum.FOLLOW.getValue()), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {

            @Override
            public void onError(final Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(final UsHttpBase<Boolean> resp_f) {
                String msg;
                if (resp_f.usRespOk()) {
                    followButton.setVisibility(View.GONE);
                    msg = getString(R.string.l1);
                } else {
                    msg = resp_f.getMsg();
                }
                AppUtils.showToast(msg);
            }
        });
    }

    /**
     * Left empty, so the back key does nothing here; the screen closes only through the hangup
     * paths.
     */
    @Override
    public void onBackPressed() {
        // 通话中不响应返回键
    }

    /**
     * The Retrofit services are created before the listeners that use them. The channel is joined
     * last, after the local view is set up.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb);

        // Don't let the system take screenshots of this activity
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Don't let the screen go to sleep while on this activity
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CallSessionHolder.getInstance().stop();
        callApi = UsRetrofitUtil.getRetrofit().create(CallApi.class);
        followApi = UsRetrofitUtil.getRetrofit().create(ProfileApi.class);

        giftApi = UsRetrofitUtil.getRetrofit().create(ServiceApi.class);
        avatar = getIntent().getStringExtra("us_chat_avatar");
        nickName = getIntent().getStringExtra("us_chat_nickName");

        isCaller = getIntent().getBooleanExtra("us_chat_isCaller", false);
        // Missing extras give 0 for the ids and false for the flags.
        channelId = getIntent().getLongExtra("us_chat_channelId", 0);
        viewedId = getIntent().getLongExtra("us_chat_viewedId", 0);
        getIntent().getBooleanExtra("us_chat_isMatch", false);
        isAib = getIntent().getBooleanExtra("us_chat_isAib", false);

        //监听通话回调
        initCallListeners();
        //界面赋值
        timer = findViewById(R.id.a3_);
        dragLayout = findViewById(R.id.j2);
        previewContainer = findViewById(R.id.j0);
        controlLayout = findViewById(R.id.rh);
        hangupButton = findViewById(R.id.pb);
        followButton = findViewById(R.id.gs);
        bottomBar = findViewById(R.id.h4);

        switchCameraButton = findViewById(R.id.qv);
        // The camera switch goes straight to RtcService with no local state.
        switchCameraButton.setOnClickListener(v -> RtcService.getInstance().switchCamera());
        giftButton = findViewById(R.id.gt);
        giftLayout = findViewById(R.id.mu);
        ImageView imageView = findViewById(R.id.oh);

        UsImageLoadUtil.loadImage(this, avatar, imageView);
        final TextView nickNameTv = findViewById(R.id.a5a);
        nickNameTv.setText(nickName);

        hangupButton.setOnClickListener(v -> onHangupClick(v));

        findViewById(R.id.to).setOnClickListener(v -> onToggleControlsClick(v));

        findViewById(R.id.qi).setOnClickListener(v -> onTipClick(v));

        followButton.setOnClickListener(v -> onFollowClick(v));

        bottomBar.setOnClickListener(v -> onProfileClick(v));
        giftButton.setOnClickListener(v -> onGiftClick(v));

        // Gift taps go to sendGift with viewedId as the recipient.
        giftLayout.setListener(new UsGiftSelectorLayout.GiftSelectListener() {
            @Override
            public void onGiftSelected(final UsGiftResource gift) {
                sendGift(gift, String.valueOf(viewedId));
            }

            @Override
            public int getType() {
                //按分钟向上取整后的秒数
                return (int) (((timer.getTimeCount() / 60) + 1) * 60);
            }
        });

        //开启视频通话
        RtcService.getInstance().setupLocalView(this, dragLayout);
        final String token = getIntent().getStringExtra("us_chat_token");
        // The token comes from the intent; the renewals that follow replace it through renewToken.
        RtcService.getInstance().joinChannel(token, channelId, selfUid);

        //加载关注状态
        loadFollowState();

        if (getCallState() == 789) {
            debugFlowLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so the status bar styling returns after another screen changes
        // it.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * The base finish runs first, then teardown: the renewal timer stops, the gift panel is
     * released, and the preview stops. The RTC listener is cleared so no more callbacks reach this
     * activity, the countdown is disposed, and any open gift dialog is dismissed.
     */
    @Override
    public void finish() {
        super.finish();

        cancelCountdown();

        // The null check covers finish being called before onCreate has bound the panel.
        if (giftLayout != null) {
            giftLayout.release();
        }

        RtcService.getInstance().stopPreview();
        RtcService.getInstance().setListener(null);

        //停止刷新 token
        if (null != countdownDisposable) {
            countdownDisposable.dispose();
        }

        if (heartbeatDisposable != null) {
            heartbeatDisposable.dispose();
        }

        LiveEventBus.get("us_gift_dialog_dismiss").post("");
    }

    public final void debugFlowLayout() {
        setCallState(65);
        final AutoSizingFlowLayout flowLayout = new AutoSizingFlowLayout(this);
        flowLayout.getPaddingLeft();
        flowLayout.getPaddingRight();
        new TextHelper().equals(null);
    }

}
