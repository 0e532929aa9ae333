/*
 * Shows an incoming-call screen for one callee whose id, avatar, nickname and age come from intent
 * extras. The screen has a blurred avatar background and an animated dots label. The answer and
 * hang-up buttons stay disabled until camera and microphone permissions are granted; the grant
 * also starts a local camera preview through RtcService. A 10-second timer ends the call as a
 * hang-up unless answering clears it first. Answering hands control to CallWaitingController. Any
 * "us_real_video_call_coming" event finishes the page, and finish() stops the call session, clears
 * the RTM remote listener and passes the pending permission request to AppUtils.runQuietly.
 */
package com.chat.tump.busa.uvideos;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.msg.UsVideoCallStatusMessage;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.base.busa.usview.UsGenderAgeView;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.StampView;
import com.chat.tump.busa.sucode.XListViewHeader;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.call.CallWaitingController;
import app.chat.message.MessageDispatcher;
import app.payment.AppUtils;
import app.payment.CallSessionHolder;
import app.payment.RtcService;
import app.payment.RtmService;
import app.payment.UserInfoCache;

import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/AIbMockCalleeAct/ActivityUrl_AIbMockCalleeAct")
public class UsAibMockCalleeAct extends UsBaseAct {

    public String avatar;
    public String nickName;
    public ImageView answerButton;
    public Long calleeId;
    public ImageView hangUpButton;
    public PermissionBuilder permissionRequest;
    /**
     * Created only in onAnswerClick, so it stays null if the call is hung up or times out before
     * being answered; finish() checks for that.
     */
    public CallWaitingController callManager;
    public int statusCode = 1;
    public int age;
    public boolean mediaReleased = false;
    /**
     * Frame counter for the dots label; it grows by one per tick and is reduced modulo the frame
     * count when read.
     */
    public int dotIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.g8);

        // Started here and stopped in finish(), so every exit that goes through finish() ends the
        // session.
        CallSessionHolder.getInstance().start(this);

        // A missing id extra gives 0, which is then used as the peer id for caching and status
        // updates.
        calleeId = getIntent().getLongExtra("us_callee_aib_Id", 0);
        avatar = getIntent().getStringExtra("us_callee_aib_Avatar");
        nickName = getIntent().getStringExtra("us_callee_aib_NickName");
        // When no age extra is present, AppUtils.randomInRange() supplies the shown age.
        age = getIntent().getIntExtra("us_callee_aib_Age", AppUtils.randomInRange());

        // Caches name and avatar under the id as a string, so other screens can resolve this user
        // by id.
        UserInfoCache.saveUserInfo(String.valueOf(calleeId), nickName, avatar);

        startDotAnimation();

        View initializedLocalContainer = findViewById(R.id.a4e);
        // This screen hides the a4e container, whereas UsMockCalleeAct shows the same view from
        // the shared g8 layout.
        initializedLocalContainer.setVisibility(View.GONE);

        View decorView = findViewById(R.id.a7q);

        // Toggle the full-screen flags on tap
        decorView.setOnClickListener(v -> {
            // Any visibility value other than LAYOUT_FULLSCREEN or VISIBLE switches to
            // LAYOUT_FULLSCREEN; a tap while in either of those two states sets FULLSCREEN.
            if (decorView.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN && decorView.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_VISIBLE) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });

        ImageView backgroundImage = findViewById(R.id.oh);
        ImageView userAvatar = findViewById(R.id.pl);

        UsImageLoadUtil.loadImage(this, avatar, userAvatar);
        UsImageLoadUtil.loadBlurImage(this, avatar, backgroundImage);

        TextView nameText = findViewById(R.id.a5a);
        nameText.setText(nickName);

        UsGenderAgeView genderAge = findViewById(R.id.rq);
        // Gender is always passed as 0 here; only the age comes from the extras.
        genderAge.setGenderAge(0, age);

        hangUpButton = findViewById(R.id.ql);
        // Both buttons start disabled and are enabled only in onPermissionResult once all
        // permissions are granted.
        hangUpButton.setEnabled(false);
        hangUpButton.setOnClickListener(this::onHangUpClick);

        answerButton = findViewById(R.id.of);
        answerButton.setEnabled(false);
        answerButton.setOnClickListener(this::onAnswerClick);

        // After 10 seconds without an answer, onTimeout calls hangUp with MY_HANG_UP. That is the
        // same path as a manual hang-up, except pendingCount is not incremented. Adding the timer
        // to disposables lets onAnswerClick cancel it.
        Disposable timeoutDisposable = Flowable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimeout);
        disposables.add(timeoutDisposable);

        requestPermissions();

        // The observer is bound to this activity's lifecycle, so events are delivered only while
        // the page is alive.
        LiveEventBus.get("us_real_video_call_coming").observe(this, this::onCallComing);

        if (getStatusCode() == 9878) {
            showStampView();
        }
    }

    public final void showStampView() {
        setStatusCode(454);

        StampView stampView;
        stampView = new StampView(this);
        stampView.setVisibility(View.VISIBLE);
        stampView.callOnClick();

        XListViewHeader xListViewHeader = new XListViewHeader(this);
        xListViewHeader.setState(1);
    }


    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the camera preview when the activity is destroyed, unless mediaReleased is set.
        releaseMedia();
    }

    public final void releaseMedia() {
        if (!mediaReleased) {
            RtcService.getInstance().stopPreview();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // When the user answered, this cancels the call through the controller before the session
        // and listener are cleared.
        if (callManager != null) {
            callManager.cancelCallIfConnected();
        }
        CallSessionHolder.getInstance().stop();
        RtmService.getInstance().setRemoteListener(null);
        AppUtils.runQuietly(permissionRequest);
    }

    @Override
    public void onBackPressed() {
    }

    private void onHangUpClick(View view) {
        hangUpButton.setEnabled(false);
        // A manual hang-up increments this shared counter, while answering resets it to 0.
        UsApplication.pendingCount++;
        hangUp(UsVideoCallStatusMessage.Status.MY_HANG_UP);
    }

    public final void hangUp(UsVideoCallStatusMessage.Status status) {
        // Sends the chosen status to the callee id with the fixed arguments "0" and 0. It then
        // shows string ix for MY_HANG_UP or iq for any other status before closing the page.
        MessageDispatcher.sendCallStatusUpdate(
                String.valueOf(calleeId), status.getStatus(), "0", 0);
        AppUtils.showToast(getString(
                status == UsVideoCallStatusMessage.Status.MY_HANG_UP ? R.string.ix : R.string.iq));
        closePage();
    }

    private void onAnswerClick(View view) {
        answerButton.setEnabled(false);

        UsApplication.pendingCount = 0;
        // Clearing disposables stops both the 10-second timeout and the dots animation, so an
        // answered call is not hung up by the timer.
        disposables.clear();

        callManager = new CallWaitingController();
        callManager.show(this, calleeId, nickName, avatar);
    }

    private void onTimeout(Long tick) throws Exception {
        hangUp(UsVideoCallStatusMessage.Status.MY_HANG_UP);
    }

    private void onCallComing(Object ignored) {
        finish();
    }

    public final void startDotAnimation() {
        dotIndex = 0;
        String[] dots = new String[]{".", "..", "...", ""};
        TextView dotsView = findViewById(R.id.a3a);

        // Emits every 880 ms, with the first emission after 880 ms; the dots frames are applied on
        // the main thread.
        Disposable dotsDisposable = Flowable.interval(880, 880, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> animateDots(dots, dotsView, tick));
        disposables.add(dotsDisposable);
    }

    private void animateDots(String[] dots, TextView view, Long tick) throws Exception {
        // Ticks 0, 1, 2, 3 and 4 show ".", "..", "...", "" and then "." again, because dotIndex is
        // taken modulo 4.
        int index = dotIndex++;
        view.setText(dots[index % dots.length]);
    }

    public final void requestPermissions() {
        PermissionBuilder request = com.permissionx.guolindev.PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        request.onExplainRequestReason((permissionRequest, permissions) ->
                onPermissionRationale(permissionRequest, permissions));
        request.onForwardToSettings((denyRequest, permissions) ->
                onPermissionDenied(denyRequest, permissions));
        // Kept in a field so finish() can hand the pending request to AppUtils.runQuietly.
        permissionRequest = request;
        request.request((allGranted, granted, denied) ->
                onPermissionResult(allGranted, granted, denied));
    }

    private void onPermissionRationale(ExplainScope request, List<String> permissions) {
        request.showRequestReasonDialog(permissions,
                getString(R.string.ou),
                getString(R.string.il),
                getString(R.string.ij));
    }

    private void onPermissionDenied(ForwardScope denyRequest, List<String> permissions) {
        denyRequest.showForwardToSettingsDialog(permissions,
                getString(R.string.ou),
                getString(R.string.il));
    }

    private void onPermissionResult(boolean allGranted, List<String> granted, List<String> denied) {
        if (allGranted) {
            hangUpButton.setEnabled(true);
            answerButton.setEnabled(true);

            FrameLayout previewContainer = findViewById(R.id.j1);
            // Video is enabled first, then the local view is attached inside the j1 container, and
            // only then is the preview restarted.
            RtcService.getInstance().enableVideoWithConfig();
            RtcService.getInstance().setupLocalView(this, previewContainer);
            RtcService.getInstance().restartPreview();
        } else {
            // A denial starts a new request, so the buttons stay disabled until both permissions
            // are granted while the 10-second timeout keeps running.
            requestPermissions();
        }
    }
}
