/*
 * Runs the match result card. A prerecorded anchor video plays over a blurred avatar, and two
 * flags, selfReady and peerReady, decide what the title, subtitle and call button show. bind must
 * run first: it looks up every view and stores the MatchController that the other methods call.
 * bindAnchor clears both flags, loads the avatars, may schedule a random timer that sets
 * peerReady, and starts the video. The call button sets selfReady through onAccept. Once both
 * flags are true, refreshState shows the match animation and posts playAfterDelay two seconds
 * later.
 */
package com.chat.tump.busa.uviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.Jzvd;

import com.airbnb.lottie.LottieAnimationView;
import com.chat.base.busa.usbean.vcall.UsMatchAnchorInfo;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.base.busa.usview.UsJZMediaExo;
import com.chat.base.busa.usview.UsJzStdAssert;
import com.chat.tump.busa.R;

import cn.jzvd.JZDataSource;

import app.payment.UserSession;
import app.payment.MediaProxy;

import io.reactivex.Flowable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class UsMatchResultView extends ConstraintLayout {

    public View infoLayout;
    public TextView subtitleText, titleText;
    public View progressLayout, hintLayout;
    public LottieAnimationView tipAnimation;
    /**
     * selfReady is set only in onAccept and peerReady only in markPeerReady. bindAnchor clears
     * both, and refreshState reads them to pick the UI state.
     */
    public boolean selfReady = false, peerReady = false;
    public TextView skipText;
    public LottieAnimationView callButton;
    public ImageView videoCover;
    public ImageView avatarImage;
    public ImageView avatarBlur;
    /**
     * Supplies the random offset of the peer timer, while Math.random decides whether that timer
     * is scheduled at all.
     */
    public final Random random = new Random();

    /**
     * Attached to the player in startVideo. Only video completion triggers work here; errors and
     * playback start are ignored.
     */
    private final class UsMacListen implements UsJzStdAssert.StateCallBack {
        private UsMacListen() { }

        @Override
        public void onComplete() {
            // Clears the player overlay, moves the controller to the anchor's full duration, then
            // fades out the cover and blurred avatar.
            UsMatchResultView.this.videoPlayer.changeUiToPlayingClear();
            UsMatchResultView.this.controller.seekTo(UsMatchResultView.this.controller.getAnchorInfo().getDuration());
            UsMatchResultView.this.playCoverAnimation();
        }

        @Override
        public void onError() { }

        @Override
        public void onPlaying() { }

    }

    /**
     * Must be called before bindAnchor or any click, because every view field stays null until
     * here. Returns this so the call can be chained.
     */
    public UsMatchResultView bind(UsMatchSuccessView.MatchController ctrl) {
        this.controller = ctrl;
        this.matchAnimation = (LottieAnimationView)findViewById(R.id.p7);
        this.skipText = (TextView)findViewById(R.id.a67);
        this.callButton = (LottieAnimationView)findViewById(R.id.pc);
        UsImageLoadUtil.loadLottie(this.matchAnimation, R.raw.o);
        this.avatarImage = (ImageView)findViewById(R.id.fj);
        this.avatarBlur = (ImageView) findViewById(R.id.fk);
        this.videoPlayer = (UsJzStdAssert) findViewById(R.id.r9);
        this.videoCover = (ImageView)findViewById(R.id.f6);
        this.tipAnimation = (LottieAnimationView)findViewById(R.id.id);
        this.progressLayout = findViewById(R.id.a74);
        this.hintLayout = findViewById(R.id.r4);
        this.infoLayout = findViewById(R.id.a50);
        this.titleText = (TextView) findViewById(R.id.a52);
        this.subtitleText = (TextView) findViewById(R.id.a51);
        bindCallButton();
        // The a67 text goes to onDetailClick and the h0 view to onSkipClick.
        this.skipText.setOnClickListener(v -> onDetailClick(ctrl, v));
        findViewById(R.id.h0).setOnClickListener(v -> onSkipClick(ctrl, v));
        UsImageLoadUtil.loadResImage(ctrl.getActivity(), this.videoCover, R.mipmap.ch);
        UsImageLoadUtil.loadLottie((LottieAnimationView) findViewById(R.id.px), R.raw.p);
        UsImageLoadUtil.loadLottie((LottieAnimationView) findViewById(R.id.py), R.raw.q);
        // The hint Lottie is only loaded when hints are enabled; bindAnchor later shows or hides
        // it by the same test.
        if (ctrl.isHintEnabled()) {
            UsImageLoadUtil.loadLottie(this.tipAnimation, R.raw.m);
        }
        // Pivot type 1 is relative to the view itself, at 70% of width and height, and the button
        // shrinks to 90%. Repeat mode 2 reverses and count -1 repeats forever, so it pulses in and
        // out every second.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, 1, 0.7f, 1, 0.7f);
        scaleAnim.setRepeatMode(2);
        scaleAnim.setRepeatCount(-1);
        scaleAnim.setFillAfter(true);
        scaleAnim.setDuration(1000);
        this.callButton.setAnimation(scaleAnim);
        scaleAnim.start();
        return this;
    }

    public UsMatchResultView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UsMatchResultView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Only inflates the layout into this view; nothing is looked up until bind.
        LayoutInflater.from(getContext()).inflate(R.layout.ht, this);
    }

    /**
     * Needs callButton, so it works only after bind has found it.
     */
    public final void bindCallButton() {
        this.callButton.setOnClickListener(this::onAcceptClick);
    }

    private void onAcceptClick(View v) {
        onAccept();
    }

    /**
     * Does nothing once both sides are ready. With no video it rejects the match; otherwise it
     * locks the call button so onAccept cannot also fire, and confirms the call.
     */
    private void onDetailClick(UsMatchSuccessView.MatchController ctrl, View v) {
        if (isBothReady()) {
            return;
        }
        if (!ctrl.hasVideo()) {
            ctrl.reject();
            return;
        }
        this.callButton.setClickable(false);
        ctrl.confirmCall();
    }

    private void onDelayedStart() {
        this.controller.playAfterDelay();
    }

    /**
     * Acts only while the hint layout is visible, which showLoading sets when the anchor has no
     * video.
     */
    private void onSkipClick(UsMatchSuccessView.MatchController ctrl, View v) {
        if (this.hintLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        ctrl.reject();
    }

    private void onTimer(Long num) throws Exception {
        markPeerReady();
    }

    private void onVideoReady() {
        this.videoPlayer.startVideo();
    }

    /**
     * Ignored while the controller is busy or has rejected, so a late timer cannot flip the card
     * after a rejection.
     */
    public void markPeerReady() {
        if (this.controller.isBusy()) {
            return;
        }
        if (this.controller.isRejected()) {
            return;
        }

        this.peerReady = true;
        refreshState();
    }

    public void setTvSkipClickAble(boolean clickAble){
        this.skipText.setClickable(clickAble);
    }

    // With a 70% chance, mark the peer ready after 30%..90% of the anchor's video duration.
    public final void scheduleMatchTimer() {
        double rnd = Math.random();

        // About 30% of calls return here without a timer, so the peer side never becomes ready for
        // that anchor unless something else calls markPeerReady.
        if (rnd < 0.3) {

            return;
        }
        int duration = this.controller.getAnchorInfo().getDuration();

        // The nextInt bound is at least 1, so a duration below 2 adds 0. Example: duration 20
        // gives 6 + 0..11, so 6 to 17 seconds.
        double baseSeconds = duration * 0.3 + random.nextInt(Math.max(1, (int)(duration * 0.6)));

        // Kept in timer so cancelTimer can dispose it. Results are observed on the main thread
        // because markPeerReady updates views.
        timer = Flowable.timer((long)baseSeconds, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(l -> onTimer(l));
    }

    /**
     * Picks one of three states. When both are ready, it shows the match animation, starts and
     * then stops the countdown, swaps the button animation, and posts playAfterDelay 2000 ms
     * later. When exactly one is ready, it shows that side's texts and icon. When neither is
     * ready, it hides the info block and restores the default icon.
     */
    public final void refreshState() {
        if (this.selfReady && this.peerReady) {
            this.matchAnimation.setVisibility(View.VISIBLE);
            this.controller.startCountdown();
            UsImageLoadUtil.loadLottie(this.callButton, R.raw.n);
            this.controller.stopCountdown();
            this.callButton.postDelayed(() -> onDelayedStart(), 2000);
        } else {
            this.matchAnimation.setVisibility(View.INVISIBLE);
            if (this.selfReady || this.peerReady) {
                this.infoLayout.setVisibility(View.VISIBLE);
                this.titleText.setVisibility(View.VISIBLE);
                this.subtitleText.setVisibility(View.VISIBLE);
                if (this.selfReady) {
                    // The anchor's nickname is coloured pink inside the formatted string; see
                    // buildHighlightText.
                    this.titleText.setText(UsMatchSuccessView.buildHighlightText(controller.getActivity(), R.string.pl, controller.getAnchorInfo().getNickName(), "#FF40A2"));
                    this.subtitleText.setText(this.controller.getActivity().getString(R.string.pk));
                    this.callButton.setImageResource(R.mipmap.fa);
                }
                // Only reached when exactly one flag is true, so at most one of these two text
                // blocks runs.
                if (this.peerReady) {
                    this.titleText.setText(UsMatchSuccessView.buildHighlightText(this.controller.getActivity(), R.string.pg, this.controller.getAnchorInfo().getNickName(), "#FF40A2"));
                    this.subtitleText.setText(this.controller.getActivity().getString(R.string.pf));
                    this.callButton.setImageResource(R.mipmap.f8);
                    return;
                }
                return;
            }
            this.infoLayout.setVisibility(View.INVISIBLE);
            this.titleText.setVisibility(View.INVISIBLE);
            this.subtitleText.setVisibility(View.INVISIBLE);
            this.callButton.setImageResource(R.mipmap.f_);
        }
    }


    /**
     * One Animation instance drives both views. They are then set INVISIBLE, so they stay hidden
     * once it ends.
     */
    public final void playCoverAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this.controller.getActivity(), R.anim.az);
        this.videoCover.setAnimation(anim);
        this.avatarBlur.setAnimation(anim);
        this.videoCover.setVisibility(View.INVISIBLE);
        this.avatarBlur.setVisibility(View.INVISIBLE);
    }

    
    /**
     * The progress and hint layouts are always shown and hidden together.
     */
    public void hideLoading() {
        this.progressLayout.setVisibility(View.GONE);
        this.hintLayout.setVisibility(View.GONE);
    }

    public boolean isBothReady() {
        return this.selfReady && this.peerReady;
    }

    public UsJzStdAssert videoPlayer;

    /**
     * Implemented by the screen's owner and used by UsMatchSuccessView as its filter. onMatched
     * fires on an accepted invitation, onCancel on a timeout with nothing pending, and
     * isIntercepted is checked before an invitation is sent.
     */
    public interface MatchResultListener {
        void onMatched(Long currentMatchChannelId, String callerToken, UsMatchAnchorInfo anchorInfo);

        void onCancel();

        boolean isIntercepted();

    }

    /**
     * Resets the button, the controller and both flags, then calls refreshState so the card starts
     * in the neither-ready state. Only after that does it load images, schedule the peer timer and
     * start the video.
     */
    public void bindAnchor(UsMatchAnchorInfo details) {
        this.callButton.setClickable(true);
        this.controller.resetState();
        this.peerReady = false;
        this.selfReady = false;
        refreshState();
        if (this.controller.isHintEnabled()) {
            this.tipAnimation.setVisibility(View.VISIBLE);
        } else {
            this.tipAnimation.setVisibility(View.INVISIBLE);
        }
        UsImageLoadUtil.loadBlurImage(this.controller.getActivity(), details.getAvatar(), this.avatarBlur);
        UsImageLoadUtil.loadImage(this.controller.getActivity(), details.getAvatar(), this.avatarImage);
        scheduleMatchTimer();
        startVideo();
    }

    
    /**
     * Calling it again with no live timer does nothing.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.dispose();
            timer = null;
        }
    }

    public UsMatchSuccessView.MatchController controller;
    public LottieAnimationView matchAnimation;
    public io.reactivex.disposables.Disposable timer;

    public final void showLoading() {
        this.hintLayout.setVisibility(View.VISIBLE);
        this.progressLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Releases all Jzvd players first so only this one plays. prepareVideo runs before the
     * hasVideo check. Without video the card falls back to the loading and hint layouts.
     */
    public final void startVideo() {
        Jzvd.releaseAllVideos();
        this.avatarBlur.setVisibility(View.VISIBLE);
        this.controller.prepareVideo();
        if (!this.controller.hasVideo()) {
            showLoading();
            return;
        }
        hideLoading();
        this.videoCover.setVisibility(View.VISIBLE);
        // Looked up again, so the callback and source go to the player currently in the layout.
        this.videoPlayer = (UsJzStdAssert)findViewById(R.id.r9);
        this.videoPlayer.setStateCallBack(new UsMacListen());
        String url = MediaProxy.Companion.get(this.controller.getActivity()).getProxyUrl(this.controller.getAnchorInfo().getVideoUrl());
        JZDataSource source = new JZDataSource(url, "");
        this.videoPlayer.setUp(source, 0, UsJZMediaExo.class);
        Jzvd.setVideoImageDisplayType(2);
        // Looping is off so playback ends and UsMacListen.onComplete runs. Start is delayed by
        // controller.getDelay() milliseconds.
        this.videoPlayer.jzDataSource.looping = false;
        this.videoPlayer.setEnabled(false);
        this.videoPlayer.postDelayed(() -> onVideoReady(), this.controller.getDelay());
    }

    
    /**
     * Ignored while busy, and rejects when there is no video. Otherwise it accepts, hides the tip,
     * marks selfReady and refreshes. chargeCall runs only when the balance is at least 60: 60
     * charges, 59 does not.
     */
    public final void onAccept() {
        if (this.controller.isBusy()) {
            return;
        }
        if (!this.controller.hasVideo()) {
            this.controller.reject();
            return;
        }
        this.controller.acceptCall();
        this.tipAnimation.setVisibility(View.INVISIBLE);
        this.selfReady = true;
        refreshState();
        if (UserSession.getInstance().getUserInfo().getBalance() >= 60) {
            this.controller.chargeCall();
        }
    }

}
