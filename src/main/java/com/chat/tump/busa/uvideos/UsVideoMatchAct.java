/*
 * Runs a random video-match screen. Once camera and microphone permission are granted, it shows a
 * connecting animation, and three seconds later it asks the server for a recommended anchor,
 * decrypts the reply, slides that anchor's card in and starts the local camera preview. Two result
 * views take turns by the parity of switchCount, so each new match slides in over the last one.
 * The success and result views call back through the MatchController methods to fetch the next
 * match, run the progress countdown or return to the idle panel. While the screen is resumed, a
 * ten-second timer updates an on-screen anchor count, and onPause stops matching and that timer.
 */
package com.chat.tump.busa.uvideos;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usbean.user.UsUpdateDisturb;
import com.chat.base.busa.usbean.vcall.UsMatchAnchorInfo;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.CircleView;
import com.chat.tump.busa.sucode.PercentageCircleView;
import com.chat.tump.busa.uviews.UsMatchResultView;
import com.chat.tump.busa.uviews.UsMatchSuccessView;
import com.chat.tump.busa.uviews.UsMatchView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.busa.api.CallApi;
import app.dialog.BlacklistDialog;
import app.dialog.DiamondDialog;
import app.dialog.MessageDialog;
import app.dialog.PaymentSheet;
import app.dialog.VipDialog;
import app.chat.message.MatchPrefs;
import app.payment.AesUtils;
import app.payment.CallSessionHolder;
import app.payment.RtcService;
import app.payment.RtmService;
import app.payment.SoundPlayer;
import app.payment.UserSession;
import app.router.ActivityRouter;

import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@Route(path = "/VideoMatchAct/ActivityUrl_VideoMatchAct")
public class UsVideoMatchAct extends UsBaseAct implements UsMatchSuccessView.MatchController {
    /**
     * heartClickCount is saved under "UsMatchActClickHeart" only while it is 3 or less. heartCount
     * is saved through MatchPrefs only while it is below 20. Together they drive isHintEnabled and
     * hasVideo.
     */
    public int heartClickCount, heartCount;
    /**
     * Filled with exactly two views in onCreate, at index 0 and 1. getCurrentResultView picks one
     * with switchCount % 2.
     */
    public final List<UsMatchResultView> resultViews = new ArrayList<>();
    public View leftContainer, rightContainer;
    public TextView tipText, cancelText, nickNameView, ageView, countText;
    public ImageView avatarView;
    public ProgressBar progressBar;
    public UsMatchSuccessView successView;
    public int tipIndex = 0;
    public ObjectAnimator countdownAnimator;
    public String disturbMode;
    /**
     * Counts matches shown since the containers last slid back to the left panel. A value of 1
     * means the first match, which is bound without a slide animation.
     */
    public volatile int switchCount = 0;
    /**
     * Static, so the shown count carries over to later instances of this screen. Zero means it has
     * not been seeded yet.
     */
    public static int anchorCount;
    /**
     * isRequesting stops requestMatch calls from overlapping. isCameraStarted makes
     * startCameraPreview run once until stopMatching clears it.
     */
    public volatile boolean isRequesting = false, isCameraStarted = false;
    /**
     * When this is 987 at creation, showDebugViews runs and sets it to 457.
     */
    public int pageType = 1;
    public UsMatchAnchorInfo anchorInfo;
    public CallApi matchApi;
    public BlacklistDialog callDialog;
    public final Random random = new Random();
    public UsMatchView matchView;
    public Disposable timerSubscription;
    /**
     * Set when a match opens the video chat, so that stopMatching and releaseResources leave the
     * camera preview running for the call.
     */
    public volatile boolean isCallEnded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fn);
        // FLAG_SECURE keeps the window content out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        matchApi = UsRetrofitUtil.getRetrofit().create(CallApi.class);
        heartClickCount = MatchPrefs.getInt(this, "UsMatchActClickHeart");
        heartCount = MatchPrefs.getHeartCount(this);
        // The sound pool is created only if it is not loaded yet. R.raw.k is then loaded so that
        // confirmCall can play it.
        if (!SoundPlayer.getInstance().isLoaded()) {
            SoundPlayer.getInstance().initSoundPool();
        }
        SoundPlayer.getInstance().loadSound(this, R.raw.k);
        // Observing with this activity as owner ties the subscription to the activity lifecycle,
        // so it needs no manual removal.
        LiveEventBus.get("us_after_update_user_account_info")
                .observe(this, this::onUserInfoUpdated);
        leftContainer = findViewById(R.id.x3);
        rightContainer = findViewById(R.id.xu);
        nickNameView = findViewById(R.id.a5a);
        ageView = findViewById(R.id.a6x);
        avatarView = findViewById(R.id.fl);
        // Each result view gets this activity as its controller right after it is added, so list
        // index 0 and 1 follow the order of these two lookups.
        resultViews.add(findViewById(R.id.xs));
        resultViews.get(0).bind(this);
        resultViews.add(findViewById(R.id.xt));
        resultViews.get(1).bind(this);
        progressBar = findViewById(R.id.x5);
        findViewById(R.id.h4).setOnClickListener(this::onSkipClick);
        successView = findViewById(R.id.ts);
        successView.setFilter(new UsMatchResultView.MatchResultListener() {
            @Override
            public boolean isIntercepted() {
                // Once the activity is finishing or destroyed, match results are ignored.
                return UsVideoMatchAct.this.isRejected();
            }

            @Override
            public void onMatched(Long uid, String roomId, UsMatchAnchorInfo info) {
                // The video chat opens only when the local uid, the anchor info and its uid are
                // all present. isCallEnded is set first so that the pause this causes keeps the
                // preview alive.
                if (uid != null && info != null && info.getUid() != null) {
                    isCallEnded = true;
                    ActivityRouter.instance.openVideoChat(uid, roomId, info.getUid(),
                            info.getAvatar(), info.getNickName(), true, false, false);
                }
            }

            @Override
            public void onCancel() {
                // A cancel shows a dialog, returns to the idle panel and restarts the count timer,
                // unless the activity is already going away.
                if (isIntercepted()) {
                    return;
                }
                DiamondDialog.showIfAlive(UsVideoMatchAct.this, R.string.mf, null);
                stopMatching();
                restartTimer();
            }
        });
        tipText = findViewById(R.id.a4j);
        cancelText = findViewById(R.id.a68);
        countText = findViewById(R.id.a30);
        matchView = findViewById(R.id.oe);
        cancelText.setOnClickListener(this::onPermissionClick);
        findViewById(R.id.pw).setOnClickListener(this::onExitClick);
        // The match animation stays stopped until permission is granted and showConnecting starts
        // it.
        matchView.stop();
        requestPermissions();
        // The default pageType is 1, so this branch runs only if the value was set to 987 earlier.
        if (getPageType() == 987) {
            showDebugViews();
        }
    }

    private void onUserInfoUpdated(Object obj) {
        // Only an event whose string form ends with "vip" refreshes the result views.
        if (obj != null && obj.toString().endsWith("vip")) {
            for (UsMatchResultView resultView : resultViews) {
                resultView.refreshState();
            }
        }
    }

    private void onPermissionClick(View v) {
        requestPermissions();
    }

    private void onSkipClick(View v) {
        openChat();
    }

    private void onExitClick(View v) {
        exitMatch();
    }

    /**
     * Creates and configures a circle view and a percentage view without adding either to the
     * layout, and moves pageType off 987.
     */
    public final void showDebugViews() {
        setPageType(457);
        CircleView circleView = new CircleView(this);
        circleView.setVisibility(View.VISIBLE);
        PercentageCircleView pbView = new PercentageCircleView(this);
        pbView.setCurrent(1);
        pbView.setTotal(2);
    }

    public final void showConnecting() {
        cancelText.setVisibility(View.INVISIBLE);
        matchView.start();
        tipIndex = 0;
        // The dot suffixes are cycled by onTipTick.
        String[] tipTexts = new String[]{".", "..", "...", ""};
        tipText.setVisibility(View.VISIBLE);
        // The first tip shows after 200 ms and then every 800 ms. Both timers go into disposables,
        // so the clear() in stopMatching or playAfterDelay stops them.
        Disposable tipTimer = Flowable.interval(200L, 800L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(t -> onTipTick(tipTexts, t));
        disposables.add(tipTimer);
        // After three seconds of the connecting animation, the actual match request is sent.
        Disposable timeoutTimer = Flowable.timer(3L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(t -> onConnectTimeout(t));
        disposables.add(timeoutTimer);
    }

    private void onTipTick(String[] tips, Long ignore) throws Exception {
        // tipIndex 0 gives ".", 1 gives "..", 2 gives "...", 3 gives "", and 4 wraps back to "."
        // through % 4.
        tipText.setText(getString(R.string.lo, tips[tipIndex++ % tips.length]));
    }

    private void onConnectTimeout(Long ignore) throws Exception {
        requestMatch();
    }

    private void onPermissionResult(boolean grantedAll, List<String> deniedList, List<String> foreverDenied) {
        if (grantedAll) {
            showConnecting();
        } else {
            // On denial, only cancelText is shown. Its click listener calls requestPermissions
            // again.
            cancelText.setVisibility(View.VISIBLE);
        }
    }

    private void onPermissionDenied(ForwardScope agent, List<String> deniedList) {
        // Called for permissions that need the system settings screen. The dialog offers to send
        // the user there.
        agent.showForwardToSettingsDialog(deniedList, getString(R.string.ou), getString(R.string.il));
    }

    /**
     * Wired to onExplainRequestReason, so it shows the rationale dialog for the listed permissions
     * before they are asked again.
     */
    private void onPermissionGranted(ExplainScope agent, List<String> grantedList) {
        agent.showRequestReasonDialog(grantedList, getString(R.string.ou),
                getString(R.string.il), getString(R.string.ij));
    }

    public final void requestPermissions() {
        // Asks for CAMERA and RECORD_AUDIO together. showConnecting runs only when both are
        // granted.
        PermissionBuilder request = com.permissionx.guolindev.PermissionX.init(this).permissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        request.onExplainRequestReason((agent, grantedList) -> onPermissionGranted(agent, grantedList));
        request.onForwardToSettings((agent, deniedList) -> onPermissionDenied(agent, deniedList));
        request.request((grantedAll, deniedList, foreverDenied) -> onPermissionResult(grantedAll, deniedList, foreverDenied));
    }

    @Override
    public int getDelay() {
        return 1500;
    }

    @Override
    public boolean isRejected() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public UsMatchAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Animates only when fromView is visible and toView is not, so a repeat call in the same
     * direction does nothing. For example, a second stopMatching while the left panel already
     * shows is a no-op.
     */
    public final void slideViews(View fromView, View toView) {
        if (fromView.getVisibility() == View.VISIBLE && toView.getVisibility() != View.VISIBLE && !isRejected()) {
            if (fromView == rightContainer) {
                // Sliding back from the right resets switchCount and shows result view 1. The next
                // match then gets switchCount 1, and getCurrentResultView returns view 1, which
                // matches.
                switchCount = 0;
                resultViews.get(0).setVisibility(View.GONE);
                resultViews.get(1).setVisibility(View.VISIBLE);
            }
            // Both views move one screen width over 1000 ms and start together: fromView leaves to
            // the left while toView enters from the right.
            ObjectAnimator fromAnimator = ObjectAnimator.ofFloat(fromView, "translationX", 0.0F, -UsApplication.screenWidth);
            fromAnimator.setDuration(1000L);
            fromAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    fromView.setVisibility(View.GONE);
                    // Puts the view back at x 0 after it is hidden, so the next slide starts from
                    // its resting place.
                    fromView.setX(0);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });

            ObjectAnimator toAnimator = ObjectAnimator.ofFloat(toView, "translationX", UsApplication.screenWidth, 0.0F);
            toAnimator.setDuration(1000L);
            toAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    toView.setX(0);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // toView becomes visible as the animation starts, so it is seen while sliding
                    // in.
                    toView.setVisibility(View.VISIBLE);
                }
            });
            fromAnimator.start();
            toAnimator.start();
        }
    }

    /**
     * Binds the new anchor into showView and the header fields before animating. Then hideView
     * slides out left and showView slides in from the right, the same way slideViews does.
     */
    public final void slideInAnchor(UsMatchAnchorInfo anchorInfo, UsMatchResultView hideView, UsMatchResultView showView) {
        if (isRejected()) {
            return;
        }
        showView.bindAnchor(anchorInfo);
        nickNameView.setText(anchorInfo.getNickName());
        ageView.setText(String.valueOf(anchorInfo.getAge()));
        UsImageLoadUtil.loadAvatar(this, anchorInfo.getAvatar(), avatarView);
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(hideView, "translationX", 0.0F, -UsApplication.screenWidth);
        hideAnimator.setDuration(1000L);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideView.setTvSkipClickAble(true);
                hideView.setVisibility(View.GONE);
                hideView.setX(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(showView, "translationX", UsApplication.screenWidth, 0.0F);
        showAnimator.setDuration(1000L);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showView.setX(0);
                showView.setTvSkipClickAble(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The skip control on the incoming view is disabled for the length of the slide
                // and re-enabled in onAnimationEnd, so skip cannot fire mid-animation.
                showView.setTvSkipClickAble(false);
                showView.setVisibility(View.VISIBLE);
            }
        });
        hideAnimator.start();
        showAnimator.start();
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getPageType() {
        return pageType;
    }

    /**
     * The synchronized check of isRequesting lets only one request run at a time. Every outcome
     * clears the flag: onNext, onError, or disposal through stopMatching.
     */
    public synchronized void requestMatch() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        disposables.add(matchApi.fetchRecommendVideos(false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>>() {
                    @Override
                    public void onNext(UsHttpBase<String> resp) {
                        // The response data is encrypted JSON and is decrypted into
                        // UsMatchAnchorInfo before any checks.
                        UsMatchAnchorInfo matchInfo = AesUtils.decryptJson(resp.getData(), UsMatchAnchorInfo.class);
                        // A match is accepted only if the response is ok, decryption succeeded,
                        // the video URL is non-empty and the uid is not blocked. Otherwise the
                        // user sees a message and the screen returns to idle.
                        if (resp.usRespOk() && matchInfo != null && !TextUtils.isEmpty(matchInfo.getVideoUrl())
                                && !BlacklistDialog.isBlocked(matchInfo.getUid())) {
                            showMatchedAnchor(matchInfo);
                        } else {
                            MessageDialog.showMessageRes(UsVideoMatchAct.this, R.string.m_);
                            getCurrentResultView().setTvSkipClickAble(true);
                            stopMatching();
                            restartTimer();
                        }
                        isRequesting = false;
                    }

                    @Override
                    public void onError(Throwable t) {
                        MessageDialog.showMessageRes(UsVideoMatchAct.this, R.string.m_);
                        getCurrentResultView().setTvSkipClickAble(true);
                        stopMatching();
                        restartTimer();
                        isRequesting = false;
                    }

                    @Override
                    public void onComplete() {
                    }

                }));
    }

    /**
     * Example after a reset: switchCount 1 binds directly into view 1. At 2, view 1 (1 - 0) slides
     * out and view 0 slides in. At 3, view 0 slides out and view 1 slides in.
     */
    public final void showMatchedAnchor(UsMatchAnchorInfo info) {
        ++switchCount;
        anchorInfo = info;
        if (switchCount == 1) {
            getCurrentResultView().bindAnchor(anchorInfo);
            nickNameView.setText(anchorInfo.getNickName());
            ageView.setText(String.valueOf(anchorInfo.getAge()));
            UsImageLoadUtil.loadAvatar(this, anchorInfo.getAvatar(), avatarView);
            getCurrentResultView().setTvSkipClickAble(true);
        } else {
            slideInAnchor(anchorInfo, resultViews.get(1 - switchCount % 2), getCurrentResultView());
        }
        // Dismisses any open call dialog, starts the preview if needed, and moves to the right
        // panel (a no-op if it is already shown). It then stops the count timer while a match is
        // on screen.
        resetState();
        startCameraPreview();
        slideViews(leftContainer, rightContainer);
        cancelTimer();
    }

    public final UsMatchResultView getCurrentResultView() {
        return resultViews.get(switchCount % 2);
    }

    public final void startCameraPreview() {
        if (isCameraStarted) {
            return;
        }
        isCameraStarted = true;
        RtcService.getInstance().enableVideoWithConfig();
        // The local camera view is attached to the FrameLayout R.id.sr before the preview
        // restarts.
        RtcService.getInstance().setupLocalView(this, (FrameLayout) findViewById(R.id.sr));
        RtcService.getInstance().restartPreview();
    }

    /**
     * The skip button's action. The dialog is kept in callDialog so that resetState can dismiss it
     * when the next match arrives. Nothing happens before the first match.
     */
    public void openChat() {
        UsMatchAnchorInfo info = anchorInfo;
        if (info == null) {
            return;
        }
        callDialog = BlacklistDialog.showBlacklistDialog(this, info.getUid(), false, null);
    }

    @Override
    public void acceptCall() {
        ++heartClickCount;
        // The stored click count stops at 3, which is also where isHintEnabled turns false.
        if (heartClickCount <= 3) {
            MatchPrefs.putInt(this, "UsMatchActClickHeart", heartClickCount);
        }
    }

    @Override
    public boolean isHintEnabled() {
        return heartClickCount < 3;
    }

    @Override
    public boolean hasVideo() {
        // VIP members always pass. Others pass while heartCount is below 20.
        if (UserSession.getInstance().getUserInfo().getVipMember()) {
            return true;
        }
        return heartCount < 20;
    }

    @Override
    public void reject() {
        // Shows the VIP dialog. Picking a product there opens the payment sheet through
        // openProductPayment.
        VipDialog.show(this, this::openProductPayment, 4);
    }

    @Override
    public void startCountdown() {
        // Despite its name, this cancels any running countdown and sets progress to 0. Listeners
        // are removed first because cancel() also fires onAnimationEnd, which would otherwise call
        // confirmCall.
        if (countdownAnimator != null && countdownAnimator.isStarted()) {
            countdownAnimator.removeAllListeners();
            countdownAnimator.cancel();
        }
        progressBar.setProgress(0);
        countdownAnimator = null;
    }

    @Override
    public void stopCountdown() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(new long[]{200, 200, 200, 200}, -1);
    }

    @Override
    public void seekTo(long seconds) {
        startCountdown();
        countdownAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 1000);
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the countdown finishes, the next match is fetched unless the current view
                // reports both sides ready or no video allowance is left.
                if (getCurrentResultView().isBothReady()) {
                    return;
                }
                if (!hasVideo()) {
                    return;
                }
                confirmCall();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        // Progress runs for at most 15 seconds
        countdownAnimator.setDuration(Math.min(15000L, seconds * 1000L));
        // A linear interpolator makes progress move at a steady rate over the duration.
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.start();
    }

    @Override
    public boolean isBusy() {
        return isRequesting;
    }

    @Override
    public void resetState() {
        // The dialog is dismissed only while the activity is alive, and the reference is then
        // dropped.
        if (callDialog != null && !isRejected()) {
            callDialog.dismiss();
            callDialog = null;
        }
    }

    @Override
    public void playAfterDelay() {
        if (isRejected()) {
            return;
        }
        // Shows the success view for the current anchor, then does the same teardown as
        // stopMatching. The difference is that it leaves the camera preview and its flags as they
        // are, and it restarts the count timer.
        successView.showMatch(this.anchorInfo);
        getCurrentResultView().cancelTimer();
        disposables.clear();
        isRequesting = false;
        tipText.setVisibility(View.INVISIBLE);
        matchView.stop();
        slideViews(rightContainer, leftContainer);
        cancelText.setVisibility(View.VISIBLE);
        startCountdown();
        restartTimer();
    }

    @Override
    public void prepareVideo() {
        // The in-memory count keeps rising, but it is saved only while below 20, so the stored
        // value stops at 19. When the in-memory value reaches 20, hasVideo turns false for users
        // who are not VIP.
        ++this.heartCount;
        if (this.heartCount >= 20) {
            return;
        }
        MatchPrefs.setHeartCount(this, this.heartCount);
    }

    @Override
    public void confirmCall() {
        // Disables skip, plays the loaded sound and stops the result view's timer. The next match
        // is requested only while the activity is alive and the success view is not showing.
        getCurrentResultView().setTvSkipClickAble(false);
        SoundPlayer.getInstance().playSound(this);
        getCurrentResultView().cancelTimer();
        if (!isRejected() && !UsMatchSuccessView.isShowing) {
            startCountdown();
            requestMatch();
        }
    }

    @Override
    public synchronized void chargeCall() {
    }

    private void openProductPayment(UsProductInfo product) {
        PaymentSheet.newInstance().show(this, product, true);
    }

    @Override
    public void onBackPressed() {
        // Back presses go through exitMatch, so they are ignored while the success view is
        // showing.
        exitMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The disturb mode is read and the count timer started on every resume, paired with the
        // teardown in onPause.
        syncDisturbMode();
        restartTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopMatching();
        cancelTimer();
        // If the mode was "closed" at resume, UsUpdateDisturb(1, 1) is posted here to pair with
        // the (1, 0) posted in syncDisturbMode. Clearing disturbMode makes the next resume read it
        // again.
        if (TextUtils.equals(disturbMode, "closed")) {
            UsUpdateDisturb disturb = new UsUpdateDisturb(1, 1);
            LiveEventBus.get("us_change_disturb_mode").post(disturb);
        }
        disturbMode = null;
    }

    public final void syncDisturbMode() {
        // Reads the mode only while it is empty, so it runs once per resume and pause cycle.
        if (!TextUtils.isEmpty(disturbMode)) {
            return;
        }
        disturbMode = UserSession.getInstance().getBasicData().getDontDisturbMode();
        if (TextUtils.equals(disturbMode, "closed")) {
            UsUpdateDisturb disturb = new UsUpdateDisturb(1, 0);
            LiveEventBus.get("us_change_disturb_mode").post(disturb);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallSessionHolder.getInstance().stop();
        // The static isShowing flag is reset so that it does not block exitMatch or confirmCall in
        // a later instance.
        UsMatchSuccessView.isShowing = false;
        releaseResources();
    }

    private void onMatchTimerTick(Long ignore) throws Exception {
        updateAnchorCount();
    }

    public final void restartTimer() {
        cancelTimer();
        // Any running interval is cancelled first, so only one runs. It fires at once and then
        // every 10 seconds.
        timerSubscription = Flowable.interval(0L, 10L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(t -> onMatchTimerTick(t));
    }

    public final void updateAnchorCount() {
        // The first call seeds a value from 200 to 399 and shows it without animation.
        if (anchorCount == 0) {
            anchorCount = random.nextInt(200) + 200;
            countText.setText(getString(R.string.pe, anchorCount));
            return;
        }
        // Drift the shown count up or down by less than 30
        int jump = random.nextInt(30);
        if (random.nextBoolean()) {
            jump = -jump;
        }
        int finalCount = anchorCount + jump;
        // Each animation frame goes through setCurAnchorCount, which formats the value with
        // R.string.pe.
        ObjectAnimator countAnimator = ObjectAnimator.ofInt(this, "curAnchorCount", anchorCount, finalCount);
        countAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                anchorCount = finalCount;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        countAnimator.setInterpolator(new LinearInterpolator());
        countAnimator.setDuration(1500);
        countAnimator.start();
    }

    // Setter of the "curAnchorCount" property that updateAnchorCount animates.
    public void setCurAnchorCount(int count) {
        countText.setText(getString(R.string.pe, count));
    }

    public final void cancelTimer() {
        // Disposing and then nulling the subscription means a second call does nothing.
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
        timerSubscription = null;
    }

    public final void exitMatch() {
        // Leaving the page is blocked while the success view is showing.
        if (UsMatchSuccessView.isShowing) {
            return;
        }
        closePage();
    }

    public final void stopMatching() {
        getCurrentResultView().cancelTimer();
        // Clearing disposables drops the pending request and the tip and timeout timers, so
        // isRequesting must be reset here by hand.
        disposables.clear();
        isRequesting = false;
        tipText.setVisibility(View.INVISIBLE);
        matchView.stop();
        slideViews(rightContainer, leftContainer);
        cancelText.setVisibility(View.VISIBLE);
        // The preview stops unless a match has just opened the video chat. After that, the flags
        // reset so that the next match restarts the camera.
        if (!isCallEnded) {
            RtcService.getInstance().stopPreview();
        }
        startCountdown();
        isCallEnded = false;
        isCameraStarted = false;
    }

    public final void releaseResources() {
        if (!isCallEnded) {
            RtcService.getInstance().stopPreview();
        }
        // Detaches the RTM local listener when the screen is destroyed.
        RtmService.getInstance().setLocalListener(null);
    }

}
