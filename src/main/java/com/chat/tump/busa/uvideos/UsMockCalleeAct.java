/*
 * Shows an incoming-call screen built from a UsMessageVideoBean passed as JSON in an intent extra.
 * Buttons are gated on camera and microphone permissions, which start a local preview when
 * granted. A dots animation runs alongside a 30-second timer that ends the call as NOT_PICK_UP.
 * Accepting is debounced, shows a ringing dialog, cancels both timers, and after 3 seconds opens
 * UsMockViewAct with the same bean and finishes. Hang-up and timeout both go through finishCall,
 * which sends an auto-reply at most once and then a call status update. Any
 * "us_real_video_call_coming" event finishes the page.
 */
package com.chat.tump.busa.uvideos;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.enums.UsGenderEnum;
import com.chat.base.busa.usbean.msg.UsMessageExtra;
import com.chat.base.busa.usbean.msg.UsMessageExtraResponse;
import com.chat.base.busa.usbean.msg.UsMessageVideoBean;
import com.chat.base.busa.usbean.msg.UsVideoCallStatusMessage;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.base.busa.usview.UsGenderAgeView;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.SonarInfiniteLoadingView;
import com.chat.tump.busa.sucode.XListViewHeader;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.call.CallingDialogController;
import app.chat.message.MessageDispatcher;
import app.payment.AppUtils;
import app.payment.CallSessionHolder;
import app.payment.GsonHelper;
import app.payment.MessageHandler;
import app.payment.RtcService;
import app.payment.UserInfoCache;

import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/VideoMockAct/ActivityUrl_VideoMockAct")
public class UsMockCalleeAct extends UsBaseAct {

    public UsMessageVideoBean videoBean;
    public ImageView acceptButton;
    /**
     * Created only on accept; finish() dismisses its dialog if it exists.
     */
    public CallingDialogController ringer;
    /**
     * Timestamp of the last accepted tap on the accept button, used by AppUtils.isClickDelayPassed
     * to drop repeated taps.
     */
    public long lastClickTime;
    public ImageView hangUpButton;
    public PermissionBuilder permissionRequest;
    /**
     * Set by sendAutoReply on its first call, so repeated hang-up or timeout paths post at most
     * one reply.
     */
    public volatile boolean responseSent = false;
    public int statusCode = 1;
    public int dotIndex = 0;
    /**
     * Set when the call is accepted; finish() then leaves the camera preview running.
     */
    public boolean callAnswered = false;
    public boolean cancelled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.g8);

        CallSessionHolder.getInstance().start(this);

        // The bean supplies every peer detail used below: uid, nickname, avatar, age, resUrl and
        // extra.
        videoBean = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("us_mock_video_bean"), UsMessageVideoBean.class);

        View decorView = findViewById(R.id.a7q);
        // Toggle the full-screen flags on tap
        decorView.setOnClickListener(v -> {
            if (decorView.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN && decorView.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_VISIBLE) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });

        startTimers();

        View initializedLocalContainer = findViewById(R.id.a4e);
        // This screen shows the a4e container, while UsAibMockCalleeAct hides the same view.
        initializedLocalContainer.setVisibility(View.VISIBLE);

        hangUpButton = findViewById(R.id.ql);
        hangUpButton.setEnabled(false);
        hangUpButton.setOnClickListener(this::onHangUpClick);

        acceptButton = findViewById(R.id.of);
        acceptButton.setEnabled(false);
        acceptButton.setOnClickListener(this::onAcceptClick);

        requestPermissions();

        UserInfoCache.saveUserInfo(String.valueOf(videoBean.getUid()), videoBean.getNickName(), videoBean.getAvatar());
        TextView nameText = findViewById(R.id.a5a);
        nameText.setText(videoBean.getNickName());

        ImageView backgroundImage = findViewById(R.id.oh);
        ImageView userAvatar = findViewById(R.id.pl);

        UsImageLoadUtil.loadAvatar(this, videoBean.getAvatar(), userAvatar);
        UsImageLoadUtil.loadBlurImage(this, videoBean.getAvatar(), backgroundImage);

        UsGenderAgeView genderAge = findViewById(R.id.rq);
        // Gender is always FEMALE here, and the age string is parsed with Integer.parseInt, so a
        // non-numeric age throws a NumberFormatException.
        genderAge.setGenderAge(UsGenderEnum.FEMALE.getValue(), Integer.parseInt(videoBean.getAge()));

        LiveEventBus.get("us_real_video_call_coming").observe(this, this::onCallComing);

        if (getStatusCode() == 965) {
            showSonarLoading();
        }
    }

    public final void showSonarLoading() {
        setStatusCode(64);

        SonarInfiniteLoadingView sonarLoadingView;
        sonarLoadingView = new SonarInfiniteLoadingView(this);
        sonarLoadingView.addTouchables(null);
        sonarLoadingView.setVisibility(View.INVISIBLE);

        XListViewHeader xListViewHeader = new XListViewHeader(UsMockCalleeAct.this);
        xListViewHeader.setState(12);
    }


    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void finish() {
        super.finish();
        CallSessionHolder.getInstance().stop();

        // An accepted call skips stopPreview, so the preview keeps running into the viewer that
        // openViewerAndFinish starts.
        if (!callAnswered) {
            RtcService.getInstance().stopPreview();
        }

        AppUtils.runQuietly(permissionRequest);

        if (ringer != null) {
            ringer.dismissCurrent();
        }
    }

    @Override
    public void onBackPressed() {
    }

    private void onHangUpClick(View view) {
        hangUpButton.setEnabled(false);

        hangUp();
    }

    public final void hangUp() {
        // This toast is shown before finishCall, and finishCall then shows its own toast chosen by
        // status.
        AppUtils.showLongToast(getString(R.string.ix));
        finishCall(UsVideoCallStatusMessage.Status.MY_HANG_UP);

        closePage();
    }

    private void openViewerAndFinish() {
        // A real call within the delay has closed the page, and then no viewer opens.
        if (isFinishing()) {
            return;
        }
        UsMockViewAct.startWithVideo(GsonHelper.getInstance().toJson(videoBean));
        finish();
    }

    private void onAcceptClick(View view) {
        // Taps that AppUtils.isClickDelayPassed rejects for the stored lastClickTime are dropped;
        // the timestamp is updated only for taps that pass.
        if (!AppUtils.isClickDelayPassed(lastClickTime)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // An empty resUrl closes the page without sending any call status or auto-reply.
        if (cancelled || TextUtils.isEmpty(videoBean.getResUrl())) {
            closePage();
            return;
        }

        if (videoBean == null) {
            return;
        }

        // Must be set before finish() runs so the preview is kept when the viewer opens.
        callAnswered = true;

        ringer = new CallingDialogController();
        ringer.show(this, videoBean.getAvatar());

        // Cancels the 30-second no-pickup timer and the dots animation, so a timeout cannot fire
        // during the 3-second delay.
        disposables.clear();
        // Runs on the main thread through the button's handler after 3000 ms; openViewerAndFinish
        // then checks isFinishing() before opening the viewer.
        acceptButton.postDelayed(this::openViewerAndFinish, 3000);
    }

    private void onCallComing(Object ignored) {
        finish();
    }

    public final void startTimers() {
        dotIndex = 0;
        String[] dots = new String[]{".", "..", "...", ""};
        TextView dotsView = findViewById(R.id.a3a);
        // Same dots cycle as the other callee screen: one frame every 880 ms, four frames in a
        // loop.
        Disposable dotsDisposable = Flowable.interval(880, 880, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> animateDots(dots, dotsView, tick));
        disposables.add(dotsDisposable);

        // After 30 seconds with no accept, onNoPickUpTimeout sends NOT_PICK_UP; a NOT_PICK_UP
        // status posts no reply in sendAutoReply.
        Disposable timeout = Flowable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNoPickUpTimeout);
        disposables.add(timeout);
    }

    private void animateDots(String[] dots, TextView view, Long tick) throws Exception {
        // Ticks 0 to 4 show ".", "..", "...", "" and then "." again, because the counter is taken
        // modulo 4.
        int frame = dotIndex++;
        view.setText(dots[frame % dots.length]);
    }

    private void onNoPickUpTimeout(Long tick) throws Exception {
        AppUtils.showLongToast(getString(R.string.ix));
        finishCall(UsVideoCallStatusMessage.Status.NOT_PICK_UP);
        closePage();
    }

    public final void requestPermissions() {
        PermissionBuilder request = com.permissionx.guolindev.PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        request.onExplainRequestReason((permissionRequest, permissions) ->
                onPermissionRationale(permissionRequest, permissions));
        request.onForwardToSettings((denyRequest, permissions) ->
                onPermissionDenied(denyRequest, permissions));
        // Kept in a field so finish() can pass it to AppUtils.runQuietly.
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
            acceptButton.setEnabled(true);

            FrameLayout previewContainer = findViewById(R.id.j1);
            RtcService.getInstance().enableVideoWithConfig();
            RtcService.getInstance().setupLocalView(this, previewContainer);
            RtcService.getInstance().restartPreview();
        } else {
            // A denial requests again, so the buttons stay disabled until both permissions are
            // granted while the 30-second timer keeps running.
            requestPermissions();
        }
    }

    /**
     * The auto-reply is attempted first, then the status goes to the peer uid with the fixed "0"
     * and 0 arguments, and finally a toast is shown: ix for MY_HANG_UP, iq otherwise.
     */
    public final void finishCall(UsVideoCallStatusMessage.Status status) {
        sendAutoReply(status);
        MessageDispatcher.sendCallStatusUpdate(String.valueOf(videoBean.getUid()), status.getStatus(), "0", 0);
        AppUtils.showLongToast(getString(
                status == UsVideoCallStatusMessage.Status.MY_HANG_UP ? R.string.ix : R.string.iq));
    }

    /**
     * The flag is set before any check, so even an early return counts as sent. For example, a
     * first call with NOT_PICK_UP sets the flag and posts nothing, and a later MY_HANG_UP also
     * posts nothing.
     */
    public final void sendAutoReply(UsVideoCallStatusMessage.Status status) {
        if (responseSent) {
            return;
        }
        responseSent = true;
        if (TextUtils.isEmpty(videoBean.getExtra())) {
            return;
        }

        UsMessageExtra extra = GsonHelper.getInstance().fromJson(videoBean.getExtra(), UsMessageExtra.class);
        // A zero answer-needed value means no reply message is inserted at all.
        if (extra.getAnswerNeeded() == 0) {
            return;
        }

        if (status == UsVideoCallStatusMessage.Status.NOT_PICK_UP) {
            return;
        }

        // Uses the second answer and reply items from the extra; UsMockFinishAct uses the first
        // pair for a completed call.
        UsMessageExtraResponse response = new UsMessageExtraResponse(
                extra.getAnswerItem2(),
                extra.getReplyItem2(),
                String.valueOf(videoBean.getUid()),
                "",
                0);
        LiveEventBus.get("us_insert_a_response_message").post(response);

        // The inserted reply is posted even without a msgId; only the answer report through
        // MessageHandler needs one.
        if (TextUtils.isEmpty(extra.getMsgId())) {
            return;
        }
        MessageHandler.postAnswer(extra.getMsgId(), extra.getSid(), null);
    }
}
