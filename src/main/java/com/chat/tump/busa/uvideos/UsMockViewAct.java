/*
 * Shows a simulated video call: the caller's details come as JSON in the "mockVideo" extra, a
 * prerecorded clip plays as the remote video, and the user's own camera preview is shown in the
 * root frame. When the clip first plays, the background image is hidden 500 ms later, the call
 * timer starts, and a prompt appears after five seconds. The call ends when the clip completes or
 * fails, when the user confirms the call button's dialog, or when a real incoming call arrives.
 * finishScheduled ensures that only the first end request opens the summary screen. Gift sending
 * and following go through Retrofit calls that share videoBean's uid.
 */
package com.chat.tump.busa.uvideos;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.Jzvd;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.enums.UsFollowEnum;
import com.chat.base.busa.usbean.gift.UsGiftResource;
import com.chat.base.busa.usbean.gift.UsGiftSendBean;
import com.chat.base.busa.usbean.http.UsGiftParams;
import com.chat.base.busa.usbean.msg.UsMessageVideoBean;
import com.chat.base.busa.usbean.user.UsUpdateDisturb;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.base.busa.usview.UsGiftSelectorLayout;
import com.chat.base.busa.usview.UsJZMediaExo;
import com.chat.base.busa.usview.UsJzStdAssert;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.PatternView;
import com.chat.tump.busa.sucode.StampView;
import com.chat.tump.busa.uviews.UsChronometer;
import com.jeremyliao.liveeventbus.LiveEventBus;

import cn.jzvd.JZDataSource;

import app.busa.api.ProfileApi;
import app.busa.api.ServerConfig;
import app.busa.api.ServiceApi;
import app.dialog.BlacklistDialog;
import app.dialog.DiamondDialog;
import app.dialog2.TwoChoiceDialog;
import app.payment.AppUtils;
import app.payment.DialogManager;
import app.payment.GsonHelper;
import app.payment.MediaProxy;
import app.payment.RtcService;
import app.payment.UserSession;
import app.chat.message.MatchPrefs;
import app.chat.message.MessageDispatcher;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class UsMockViewAct extends UsBaseAct {

    public ImageView backgroundImage;
    public ImageView avatarImage;
    public ImageView followIcon;
    public FrameLayout rootFrame;
    public ConstraintLayout controlPanel;
    public View hangupButton;
    public View toolbarView;
    public UsChronometer callTimer;
    public View giftButton;
    public UsGiftSelectorLayout giftSelector;
    public ProfileApi userApi;
    public UsMessageVideoBean videoBean;
    /**
     * Set by scheduleFinish and checked in finishAfterDelay, so once a delayed finish is queued,
     * later end requests are ignored. It is volatile because callers may run on different threads.
     */
    public volatile boolean finishScheduled = false; 
    /**
     * Loaded from the "mockCallCountPreference" preference and saved again after each prompt, so
     * the rotation of prompt texts continues across separate mock calls.
     */
    public int callCount = 0; 
    public int callMode = 1;
    /**
     * Set to true once by scheduleBackgroundHide. onPlaying also reads it to tell the first play
     * from later ones.
     */
    public volatile boolean hideRequested = false;

    /**
     * Starts the activity from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * added. mockVideo must be JSON for a UsMessageVideoBean, since onCreate parses it with Gson.
     */
    public static void startWithVideo(String mockVideo) {

        UsApplication.appContext.startActivity(new Intent(UsApplication.appContext, UsMockViewAct.class).putExtra("mockVideo", mockVideo).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    /**
     * Left empty so the back key does nothing. The screen closes only through the finish paths:
     * the call button dialog, the clip ending or failing, or an incoming call event.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fw);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE blocks screenshots and screen recording of this window. KEEP_SCREEN_ON keeps
        // the display awake during the clip.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        callCount = MatchPrefs.getInt(this, "mockCallCountPreference");
        // Every later step reads videoBean (avatar, uid, resource URL), so it must be parsed
        // before loadAvatarImages and initVideoPlayer run.
        videoBean = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("mockVideo"), UsMessageVideoBean.class);

        userApi = UsRetrofitUtil.getRetrofit().create(ProfileApi.class);
        // Also assigns backgroundImage, which scheduleBackgroundHide later posts to and hides.
        loadAvatarImages();
        callTimer = findViewById(R.id.a3_);
        rootFrame = findViewById(R.id.j0);
        controlPanel = findViewById(R.id.rh);
        followIcon = findViewById(R.id.gs);
        hangupButton = findViewById(R.id.qv);
        ImageView callButton = findViewById(R.id.pb);
        toolbarView = findViewById(R.id.h4);

        toolbarView.setOnClickListener(this::onProfileClick);
        callButton.setOnClickListener(v -> onCallClick(callButton, v));
        followIcon.setOnClickListener(this::onFollowClick);
        // This view switches the camera through RtcService; it does not end the call.
        hangupButton.setOnClickListener(v -> RtcService.getInstance().switchCamera());
        findViewById(R.id.a7h).setOnClickListener(this::onToggleControlsClick);
        findViewById(R.id.qi).setOnClickListener(this::onReportClick);

        giftButton = findViewById(R.id.gt);
        giftSelector = findViewById(R.id.mu);
        giftButton.setOnClickListener(this::onGiftClick);
        // A selected gift is sent to the uid of the shown caller. getType returns 0, the same type
        // passed to giftSelector.show.
        giftSelector.setListener(new UsGiftSelectorLayout.GiftSelectListener() {
            @Override
            public void onGiftSelected(UsGiftResource bean) {
                sendGiftRequest(bean, videoBean.getUid());
            }

            @Override
            public int getType() {
                return 0;
            }
        });

        ImageView rightAvatar = findViewById(R.id.oh);
        UsImageLoadUtil.loadAvatar(this, videoBean.getAvatar(), rightAvatar);
        TextView nameText = findViewById(R.id.a5a);
        nameText.setText(videoBean.getNickName());

        // Playback starts 1.5 s after this call; the follow state loads asynchronously and adjusts
        // the follow icon when it returns.
        initVideoPlayer();
        loadFollowState();

        // The observer is bound to this activity's lifecycle. Any post on
        // "us_real_video_call_coming" closes the mock call, so a real call replaces it.
        LiveEventBus.get("us_real_video_call_coming").observe(this, this::onIncomingCallEvent);

        if (getCallMode() == 789) {

            setCallMode(152);
            StampView stampView = new StampView(this);
            stampView.setVisibility(View.GONE);
            PatternView patternView = new PatternView(this);
            patternView.reset();
            patternView.onTouchEvent(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen posts UsUpdateDisturb(0,1) and returning posts (0,0), so other
        // subscribers receive the mode change in step with visibility.
        setDisturbModeOn();
    }

    @Override
    public void onResume() {
        super.onResume();
        setDisturbModeOff();
    }

    public final void setDisturbModeOn() {
        UsUpdateDisturb event = new UsUpdateDisturb(0,1);
        LiveEventBus.get("us_change_disturb_mode").post(event);
    }

    public final void setDisturbModeOff() {
        UsUpdateDisturb event = new UsUpdateDisturb(0,0);
        LiveEventBus.get("us_change_disturb_mode").post(event);
    }

    private void onIncomingCallEvent(Object event) {
        finish();
    }

    /**
     * Every exit path runs through here, including openFinishPage. It releases all Jzvd players,
     * stops the camera preview and the gift selector, and tells any open gift dialog to dismiss.
     */
    @Override
    public void finish() {
        super.finish();
        Jzvd.releaseAllVideos();
        RtcService.getInstance().stopPreview();
        if (giftSelector != null) {
            giftSelector.release();
        }
        LiveEventBus.get("us_gift_dialog_dismiss").post("");
    }

    public void setCallMode(int mode) {
        callMode = mode;
    }

    public int getCallMode() {
        return callMode;
    }

    /**
     * The flag is set before posting, so calls made during the delay see it and return. The finish
     * page opens from a runnable posted on toolbarView after delayMillis.
     */
    private void scheduleFinish(long delayMillis) {
        finishScheduled = true;
        AppUtils.showLongToast(getString(R.string.ix));
        toolbarView.postDelayed(() -> openFinishPage(), delayMillis);
    }

    private void onReportClick(View view) {
        DiamondDialog.showIfAlive(this, R.string.mf, null);
    }

    private void onProfileClick(View view) {
        BlacklistDialog.showBlacklistDialog(this, Long.valueOf(videoBean.getUid()), false, null);
    }

    /**
     * The button stays disabled while the dialog is open. The first choice schedules the finish
     * 500 ms later and leaves the button disabled; the second choice only re-enables it.
     */
    private void onCallClick(ImageView callButton, View v) {
        callButton.setEnabled(false);
        TwoChoiceDialog.show(this, new TwoChoiceDialog.TwoChoiceListener() {
            @Override
            public void onFirstChosen() {
                finishAfterDelay(500L);
            }

            @Override
            public void onSecondChosen() {
                callButton.setEnabled(true);
            }
        });
    }

    private void onGiftClick(View view) {
        giftSelector.show(this, 0);
    }

    private void onFollowClick(View view) {
        followUser();

    }

    private void onToggleControlsClick(View view) {
        toggleControls();
    }

    /**
     * Passes the bean as JSON, the timer's elapsed count and the bean's extra data to
     * UsMockFinishAct, then closes this screen.
     */
    private void openFinishPage() {
        UsMockFinishAct.launch(GsonHelper.getInstance().toJson(videoBean), callTimer.getTimeCount(), videoBean.getExtra());
        finish();
    }

    /**
     * The icon is visible only when state equals the FOLLOW value. After a successful follow,
     * followUser passes UNFOLLOW to hide it.
     */
    public final void updateFollowIcon(Integer state) {
        followIcon.setVisibility(state == UsFollowEnum.FOLLOW.getValue() ? View.VISIBLE : View.GONE);
    }

    public final void sendGiftRequest(UsGiftResource bean, String hisUserId) {


        // Returns without a request for a null gift or an empty uid. A non-empty uid must still be
        // numeric, or Long.parseLong below throws.
        if (bean == null || TextUtils.isEmpty(hisUserId)) {
            return;
        }

        UsGiftParams params = new UsGiftParams();
        params.setGiftId(bean.getGiftId());
        params.setRecvId(Long.parseLong(hisUserId));
        // The sign is the MD5 of uid, salt and gift id concatenated in that order. For example,
        // uid "42" and gift id 7 give md5("42" + salt + "7").
        String sign = AppUtils.md5(hisUserId + ServerConfig.removeBusaSuffix("YOUR_SIGN_SALT") + bean.getGiftId());
        params.setSign(sign);

        subscribeWithRetry(UsRetrofitUtil.getRetrofit().create(ServiceApi.class).sendGift(params), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<UsGiftSendBean>>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(UsHttpBase<UsGiftSendBean> baseBean) {

                // On success the gift's diamond price is deducted from the local session balance
                // and the selector's balance is refreshed. The gift animation dialog then shows, a
                // gift chat message goes to the caller with the server's gift id and anchor
                // income, and the selector closes.
                if (baseBean.usRespOk()) {

                    UsGiftSendBean sendBean = baseBean.getData();

                    UserSession.getInstance().deductBalance(bean.getDiamond());

                    giftSelector.refreshBalance();
                    DialogManager.getInstance().show(UsMockViewAct.this, bean.getName());

                    MessageDispatcher.sendGiftMessage(videoBean.getUid(), sendBean.getGiftId(), bean.getIconUrl(), sendBean.getAnchorIncome(), bean.getName());

                    giftSelector.hide();

                } else {
                    AppUtils.showToast(baseBean.getMsg());
                }
            }
        });
    }

    public final void followUser() {
        subscribeWithRetry(userApi.updateFollow(Long.valueOf(videoBean.getUid()), UsFollowEnum.FOLLOW.getValue()), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UsHttpBase<Boolean> baseBean) {
                String message;
                if (baseBean.usRespOk()) {
                    updateFollowIcon(UsFollowEnum.UNFOLLOW.getValue());
                    message = getString(R.string.l1);
                } else {
                    message = baseBean.getMsg();
                }
                AppUtils.showToast(message);
            }
        });
    }

    public final void loadFollowState() {
        subscribeWithRetry(userApi.checkFollow(Long.valueOf(videoBean.getUid())), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Integer>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UsHttpBase<Integer> baseBean) {
                if (baseBean.usRespOk()) {
                    updateFollowIcon(baseBean.getData());
                } else {
                    AppUtils.showToast(baseBean.getMsg());
                }
            }
        });
    }

    /**
     * The gift selector is always hidden first. isShown decides the direction: hiding plays
     * animation az and sets SYSTEM_UI_FLAG_FULLSCREEN, while showing plays aw and sets the
     * layout-fullscreen flag instead.
     */
    public final void toggleControls() {

        giftSelector.hide();
        if (controlPanel.isShown()) {
            Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.az);
            controlPanel.setAnimation(outAnimation);
            hangupButton.setAnimation(outAnimation);
            toolbarView.setAnimation(outAnimation);
            controlPanel.setVisibility(View.INVISIBLE);
            toolbarView.setVisibility(View.INVISIBLE);
            hangupButton.setVisibility(View.INVISIBLE);
            rootFrame.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.aw);
            controlPanel.setAnimation(inAnimation);
            toolbarView.setAnimation(inAnimation);
            hangupButton.setAnimation(inAnimation);
            controlPanel.setVisibility(View.VISIBLE);
            toolbarView.setVisibility(View.VISIBLE);
            hangupButton.setVisibility(View.VISIBLE);
            rootFrame.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * The timer stops before the 1500 ms delay, so the duration passed to the finish page ends
     * when the clip ends.
     */
    public final void endCallWithDelay() {
        callTimer.stopTimer();
        finishAfterDelay(1500L);
    }

    private void fadeOutAndHide(View view) {
        view.animate().alpha(0.0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The count is incremented before the text is chosen, so the first prompt of a fresh install
     * uses index 1. The prompt fades out over one second, starting eight seconds after it appears.
     */
    public final void showCallPrompt() {
        callCount++;

        TextView promptText = findViewById(R.id.a20);
        promptText.setText(getCallPromptText());
        Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.aw);
        View promptView = findViewById(R.id.a21);
        promptView.setAnimation(inAnimation);
        promptView.setVisibility(View.VISIBLE);

        MatchPrefs.putInt(this, "mockCallCountPreference", callCount);

        promptView.postDelayed(() -> fadeOutAndHide(promptView), 8000);
    }

    /**
     * onPlaying can fire more than once. firstPlay is read before scheduleBackgroundHide sets
     * hideRequested, so startTimeout runs only on the first play. looping is false, so the clip's
     * end reaches onComplete and ends the call. The player is disabled so touches cannot control
     * it. The clip URL goes through MediaProxy.
     */
    public final void initVideoPlayer() {
        UsJzStdAssert videoPlayer = findViewById(R.id.r9);
        videoPlayer.setStateCallBack(new UsJzStdAssert.StateCallBack() {
            @Override
            public void onPlaying() {
                videoPlayer.setAudio(videoBean.getPlayVoice());
                boolean firstPlay = !hideRequested;
                scheduleBackgroundHide();
                if (firstPlay) {
                    startTimeout();
                }
            }

            @Override
            public void onComplete() {
                endCallWithDelay();
            }

            @Override
            public void onError() {
                endCallWithDelay();
            }
        });
        String videoUrl = MediaProxy.Companion.get(this).getProxyUrl(videoBean.getResUrl());
        videoPlayer.setUp(new JZDataSource(videoUrl, ""), 0, UsJZMediaExo.class);
        Jzvd.setVideoImageDisplayType(2);
        videoPlayer.jzDataSource.looping = false;
        videoPlayer.setEnabled(false);
        videoPlayer.postDelayed(() -> videoPlayer.startVideo(), 1500);
        RtcService.getInstance().setupLocalView(this, rootFrame);
    }

    public final void loadAvatarImages() {
        avatarImage = findViewById(R.id.n8);
        backgroundImage = findViewById(R.id.f6);
        UsImageLoadUtil.loadImage(this, videoBean.getAvatar(), avatarImage);
        UsImageLoadUtil.loadResImage(this, backgroundImage, R.mipmap.ch);
    }

    /**
     * The prompt array depends on whether playVoice is 0, and the count wraps around it. For
     * example, 3 prompts and callCount 4 give index 4 % 3 = 1.
     */
    public final String getCallPromptText() {
        String[] prompts;
        if (videoBean.getPlayVoice() == 0) {
            prompts = getResources().getStringArray(R.array.k);
        } else {
            prompts = getResources().getStringArray(R.array.l);
        }
        return prompts[callCount % prompts.length];
    }

    /**
     * Acts only once per activity. The call timer starts when the background is hidden 500 ms
     * later, so the shown duration counts from then, not from the first frame.
     */
    public final void scheduleBackgroundHide() {
        if (hideRequested) {
            return;
        }
        hideRequested = true;
        backgroundImage.postDelayed(() -> hideBackground(), 500);
    }

    private void hideBackground() {
        callTimer.startTimer();
        Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.az);
        backgroundImage.setAnimation(outAnimation);
        backgroundImage.setVisibility(View.GONE);
    }

    /**
     * Emits once after five seconds on the main thread. It is kept in the base class's disposables
     * collection.
     */
    public final void startTimeout() {

        Disposable timeoutTask = io.reactivex.Flowable.timer(5L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onTimerTick);
        disposables.add(timeoutTask);
    }

    /**
     * Both the synchronized lock and the flag mean that the first caller among clip completion,
     * clip error and the call button dialog decides the delay; later calls return without effect.
     */
    public final synchronized void finishAfterDelay(long delayMillis) {
        if (finishScheduled) {
            return;
        }
        scheduleFinish(delayMillis);
    }

    /**
     * The timer can fire after the screen has started closing, so a finishing or destroyed
     * activity shows no prompt and leaves the stored count unchanged.
     */
    private void onTimerTick(Long tick) throws Exception {

        if (isFinishing() || isDestroyed()) {
            return;
        }
        showCallPrompt();
    }
}
