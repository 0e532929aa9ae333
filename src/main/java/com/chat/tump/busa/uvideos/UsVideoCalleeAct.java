/*
 * Runs the incoming video call screen for the person being called. onCreate reads the caller and
 * channel from the intent extras, shows the caller's profile, starts the ringing dots, registers a
 * remote call listener and asks for camera and microphone access; both buttons stay disabled until
 * that access is granted and the local preview starts. Answering checks the balance, shows a
 * calling dialog and signals the caller over RTM; only when the listener reports onRemoteAccepted
 * does acceptCall confirm with the server, then opens the video chat after a delay. Rejecting
 * confirms with the server first, then refuses over RTM. finish releases the preview, the session
 * holder and the listener.
 */
package com.chat.tump.busa.uvideos;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import com.chat.base.busa.usbean.enums.UsGenderEnum;
import com.chat.base.busa.usbean.vcall.UsCallChannel;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.base.busa.usview.UsGenderAgeView;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.XLinearLayout;

import app.animation.AnimationBase;
import app.busa.api.CallApi;
import app.chat.call.CallingDialogController;
import app.dialog.DiamondDialog;
import app.dialog.MessageDialog;
import app.payment.AppUtils;
import app.payment.CallSessionHolder;
import app.payment.RtcService;
import app.payment.RtmService;
import app.payment.UserInfoCache;
import app.router.ActivityRouter;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Router path used to open this screen; the intent extras read in onCreate must use the us_callee_
 * keys.
 */
@Route(path = "/VideoCalleeAct/ActivityUrl_VideoCalleeAct")
public class UsVideoCalleeAct extends UsBaseAct {

    public ImageView rejectButton;
    public LottieAnimationView dialButton;
    public Long channelId;
    public Long callerId;
    public String callerAvatar;
    public String callerNickName;
    public int callerGender;
    public int callerAge;
    public String calleeToken;

    public CallApi apiService;
    public CallingDialogController dialer;

    /**
     * Only read back through getState in onCreate, where 585 selects showLayoutDemo.
     */
    public int state = 1;
    public int dotIndex = 0;
    public PermissionBuilder permissionRequest;
    /**
     * Set only after the server accepts, so releaseResources keeps the local preview running
     * instead of stopping it.
     */
    public boolean accepted = false;

    private void onRejectClick(View v) {
        rejectButton.setEnabled(false);
        rejectCall();
    }

    private void onDialClick(View v) {
        // Below 60 the diamond dialog is shown and the dial button stays enabled, so the user can
        // top up and tap again.
        if (UserInfoCache.loadUserInfo().getBalance() < 60) { //余额不足
            DiamondDialog.showIfAlive(this, R.string.mf, null);
            return;
        }

        // Disabled before signalling so a second tap cannot send a second accept.
        dialButton.setEnabled(false);
        dialer = new CallingDialogController();
        dialer.show(this, callerAvatar);

        System.currentTimeMillis();
        // This only signals the caller over RTM. The server accept runs later, in acceptCall, once
        // the remote listener reports onRemoteAccepted.
        RtmService.getInstance().acceptCall(callerId, channelId);
    }

    private void showRationale(ExplainScope rationale, List<String> permissions) {
        rationale.showRequestReasonDialog(permissions, getString(R.string.ou), getString(R.string.il), getString(R.string.ij));
    }

    private void showDenied(ForwardScope denied, List<String> permissions) {
        denied.showForwardToSettingsDialog(permissions, getString(R.string.ou), getString(R.string.il));
    }

    /**
     * Only a full grant enables both buttons and binds the local camera view into the frame
     * layout.
     */
    private void onPermissionResult(boolean granted, List<String> grantedPermissions, List<String> deniedPermissions) {
        if (granted) {
            rejectButton.setEnabled(true);
            dialButton.setEnabled(true);
            FrameLayout flVideoLayout = findViewById(R.id.j1);
            RtcService.getInstance().enableVideoWithConfig();
            RtcService.getInstance().setupLocalView(this, flVideoLayout);
            RtcService.getInstance().restartPreview();
        } else {
            // On any denial the request is issued again, so the buttons stay disabled until the
            // user grants both permissions.
            requestPermissions();
        }
    }

    private void updateDots(String[] dots, TextView tvCallingState, Long aLong) throws Exception {
        // Post-increment walks the four frames in turn: dotIndex 5 gives 5 % 4 = 1, showing "..",
        // and the empty fourth frame clears the text before the cycle restarts.
        int frameIndex = dotIndex++ % dots.length;
        tvCallingState.setText(dots[frameIndex]);
    }

    public final void requestPermissions() {
        PermissionBuilder request = PermissionX.init(this).permissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        request.onExplainRequestReason((rationale, permissions) -> showRationale(rationale, permissions));
        request.onForwardToSettings((denied, permissions) -> showDenied(denied, permissions));
        // Kept in a field so releaseResources can hand it to AppUtils.runQuietly when the page
        // finishes.
        permissionRequest = request;
        request.request((granted, grantedPermissions, deniedPermissions) -> onPermissionResult(granted, grantedPermissions, deniedPermissions));
    }

    public void setState(int state) {
        this.state = state;
    }


    /**
     * The parameter shadows the callerId field; the value passed from the listener is the field
     * itself.
     */
    public final void acceptCall(Long callerId) {
        subscribeWithRetry(apiService.acceptCall(channelId), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {

            @Override
            public void onNext(UsHttpBase<Boolean> result) {
                if (result.usRespOk()) {
                    if (result.getData() != null) {
                        accepted = true;
                        // Opens the video chat after a fixed 3000 ms delay, posted on the dial
                        // button's view.
                        dialButton.postDelayed(() -> openCallAndFinish(callerId), 3000L);
                        return;
                    }
                    // A successful response with null data falls through to closePage, like any
                    // other failure.
                    AppUtils.showLongToast("Accept failed");
                } else if (result.getCode() == UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showRelogin(UsVideoCalleeAct.this);
                    // An expired token shows the relogin dialog and returns without closing the
                    // page.
                    return;
                } else {
                    AppUtils.showToast(result.getMsg());
                }
                closePage();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.showLongToast("Accept failed");
                closePage();
            }

            // Hands the channel, the callee token and the caller's profile to the video chat
            // screen; the three false flags are passed as they stand.
            private void openCallAndFinish(Long callerId) {
                ActivityRouter.instance.openVideoChat(channelId, calleeToken, callerId,
                        callerAvatar, callerNickName, false, false, false);
                UsVideoCalleeAct.this.finish();
            }
        });
    }

    public final void rejectCall() {
        subscribeWithRetry(apiService.rejectCall(channelId), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<UsCallChannel>>() {

            @Override
            public void onNext(UsHttpBase<UsCallChannel> result) {
                if (result.usRespOk()) {

                    // The caller is told over RTM only after the server has recorded the
                    // rejection.
                    RtmService.getInstance().refuseCall();

                    AppUtils.showLongToast(getString(R.string.ix));
                    closePage();
                } else if (result.getCode() == UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showRelogin(UsVideoCalleeAct.this);
                    return;
                } else {
                    // Re-enabled so the user can try rejecting again after a server error.
                    rejectButton.setEnabled(true);
                    AppUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void onComplete() {
                // onComplete and onError also re-enable the button, so a failed or finished
                // request never leaves reject disabled.
                rejectButton.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                rejectButton.setEnabled(true);
            }
        });
    }

    public final void startRinging() {
        dotIndex = 0;
        String[] dots = new String[]{".", "..", "...", ""};
        TextView tvCallingState = this.findViewById(R.id.a3a);
        // The first tick comes 880 ms after subscribing and every 880 ms after that, delivered on
        // the main thread so the TextView can be updated.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Flowable
                .interval(880L, 880L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> updateDots(dots, tvCallingState, aLong));
        // Added to the base class's disposables instead of being kept as a field.
        disposables.add(disposable);

        // Both callbacks may arrive off the main thread, so each one is posted with runOnUiThread
        // before touching views or starting requests.
        RtmService.getInstance().setRemoteListener(new RtmService.RemoteCallListener() {
            @Override
            public void onCanceled() {
                runOnUiThread(() -> handleCanceled());
            }

            @Override
            public void onRemoteAccepted() {
                // A remote accept is what triggers the server accept call; tapping dial alone
                // never calls the server.
                runOnUiThread(() -> acceptCallNow());
            }

            private void handleCanceled() {
                AppUtils.showLongToast(getString(R.string.iy));
                closePage();
            }

            private void acceptCallNow() {
                acceptCall(callerId);
            }
        });
    }

    @Override
    public void finish() {
        // After super.finish the calling dialog is dismissed if dial was tapped, then the call
        // resources are released.
        super.finish();
        if (dialer != null) {
            dialer.dismissCurrent();
        }
        releaseResources();
    }

    public final void releaseResources() {
        if (!accepted) {
            RtcService.getInstance().stopPreview();
        }

        CallSessionHolder.getInstance().stop();
        // Clearing the listener stops late cancel or accept events from reaching this finished
        // page.
        RtmService.getInstance().setRemoteListener(null);
        AppUtils.runQuietly(permissionRequest);
    }

    /**
     * Left empty so the back key does nothing; the page closes only through reject, a remote
     * cancel or a completed accept.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g8);
        apiService = UsRetrofitUtil.getRetrofit().create(CallApi.class);
        CallSessionHolder.getInstance().start(this);

        // Missing channel or caller ids default to 0.
        channelId = getIntent().getLongExtra("us_callee_channelId", 0);
        callerId = getIntent().getLongExtra("us_callee_callerId", 0);
        callerAvatar = getIntent().getStringExtra("us_callee_callerAvatar");
        callerNickName = getIntent().getStringExtra("us_callee_callerNickName");
        // A missing gender defaults to female and a missing age to a value from
        // AppUtils.randomInRange.
        callerGender = getIntent().getIntExtra("us_callee_callerGender", UsGenderEnum.FEMALE.getValue());
        callerAge = getIntent().getIntExtra("us_callee_callerAge", AppUtils.randomInRange());
        calleeToken = getIntent().getStringExtra("us_callee_calleeToken");

        // Caches the caller's id, nickname and avatar through UserInfoCache before any view is set
        // up.
        UserInfoCache.saveUserInfo(String.valueOf(callerId), callerNickName, callerAvatar);
        startRinging();

        View titlePanel = findViewById(R.id.a4e);
        titlePanel.setVisibility(View.GONE);

        // Tapping the root view toggles the system UI between full screen and layout-full-screen
        View rootView = findViewById(R.id.a7q);
        rootView.setOnClickListener(v -> {
            // Any visibility value other than layout-full-screen or visible switches back to
            // layout-full-screen.
            if (rootView.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    || rootView.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE) {
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        });

        ImageView blurAvatarView = findViewById(R.id.oh);
        ImageView faceAvatarView = findViewById(R.id.pl);
        UsImageLoadUtil.loadImage(this, callerAvatar, faceAvatarView);
        UsImageLoadUtil.loadBlurImage(this, callerAvatar, blurAvatarView);

        TextView tvNickname = findViewById(R.id.a5a);
        tvNickname.setText(callerNickName);

        UsGenderAgeView ageGenderView = findViewById(R.id.rq);
        ageGenderView.setGenderAge(callerGender, callerAge);

        rejectButton = findViewById(R.id.ql);
        // Both buttons start disabled and are enabled only in onPermissionResult after a grant.
        rejectButton.setEnabled(false);
        rejectButton.setOnClickListener(v -> onRejectClick(v));

        dialButton = findViewById(R.id.of);
        dialButton.setEnabled(false);
        dialButton.setOnClickListener(v -> onDialClick(v));
        UsImageLoadUtil.loadLottie(dialButton, R.raw.a);

        requestPermissions();

        // state starts at 1 and nothing before this check changes it.
        if (getState() == 585) {
            showLayoutDemo();
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Sets state to 47, creates an XLinearLayout for this activity and calls prepare and then
     * update on it, without adding it to the view hierarchy.
     */
    public final void showLayoutDemo() {
        setState(47);
        new AnimationBase().toString();
        XLinearLayout xLinearLayout = new XLinearLayout(this);
        xLinearLayout.prepare();
        xLinearLayout.update();
    }
}
