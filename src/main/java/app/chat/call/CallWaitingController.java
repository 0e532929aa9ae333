package app.chat.call;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import com.chat.base.busa.usbean.enums.UsUserRoleEnum;
import com.chat.base.busa.usbean.http.UsCallParams;
import com.chat.base.busa.usbean.msg.UsVideoCallStatusMessage;
import com.chat.base.busa.usbean.vcall.UsCallChannel;
import com.chat.base.busa.usbean.vcall.UsCallInvitation;
import com.chat.base.busa.usbean.vcall.UsCallTypeEnum;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.chat.tump.busa.uvideos.UsAibMockCalleeAct;

import app.busa.api.CallApi;
import app.chat.message.MessageDispatcher;
import app.dialog.ContentDialog;
import app.dialog.MessageDialog;
import app.payment.AppUtils;
import app.payment.CallSessionHolder;
import app.payment.GsonHelper;
import app.payment.RtmService;
import app.payment.UserSession;
import app.router.ActivityRouter;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Controller for the call waiting dialog.
 */
public class CallWaitingController {

    public ImageView backgroundImage;
    public ImageView blurBackground;
    public TextView hintText;
    public TextView statusText;
    public ImageView avatarImage;
    public TextView nickNameText;
    public ConstraintLayout connectingLayout;
    public ConstraintLayout waitingLayout;
    public TextView hangUpButton;

    public int dotIndex = 0;

    public UsAibMockCalleeAct hostActivity;
    public ContentDialog dialog;

    public CompositeDisposable disposables = new CompositeDisposable();

    public String callerToken;
    /**
     * volatile because response handlers and RTM callbacks write it. Null means no channel yet,
     * and the cancel paths also treat 0 as no channel.
     */
    public volatile Long channelId;

    public String calleeName;
    public Long calleeId;
    public String calleeAvatar;

    public CallApi api;

    public int timeoutSeconds = 15;
    public long startTime = 0;

    // 0 = initial, 1 = cancelled, 2 = timed out
    public int callStatus = 0;

    public void show(UsAibMockCalleeAct activity,
                     Long calleeId,
                     String calleeName,
                     String calleeAvatar) {
        // Cleared before a new request so a channel id from an earlier show is never cancelled or
        // reused.
        channelId = null;
        this.hostActivity = activity;
        this.calleeId = calleeId;
        this.calleeName = calleeName;
        this.calleeAvatar = calleeAvatar;

        startTime = System.currentTimeMillis();

        dialog = new ContentDialog(hostActivity, R.layout.ge, R.style.i6, true);
        dialog.setCanceledOnTouchOutside(false);
        // Consumes every key, back included, so the dialog can only be left through its own
        // buttons.
        dialog.setOnKeyListener((dlg, keyCode, event) -> {
            return true;
        });

        // Views must be bound before requestCall, because its responses can switch layouts.
        // bindViews also reads calleeAvatar, set above.
        bindViews(dialog.getContentView());
        initApi();
        registerCallListener();
        requestCall();

        // If nothing cancels first, onCallTimeout runs timeoutSeconds after show.
        Disposable timeoutTask = Flowable
                .t(timeoutSeconds, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .m(this::onCallTimeout);
        disposables.add(timeoutTask);

        // Setup above runs regardless, but the dialog is shown only if the host activity is still
        // alive.
        boolean activityAlive = !hostActivity.isFinishing() && !hostActivity.isDestroyed();
        if (activityAlive) {
            dialog.show();
        }
    }

    public final void startDotsAnimation() {
        dotIndex = 0;
        String[] dots = {".", "..", "...", ""};
        Disposable dotsTask = Flowable
                .d(
                        200L,
                        800L,
                        TimeUnit.MILLISECONDS
                )
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .m(count -> updateDots(dots, count));
        disposables.add(dotsTask);
    }

    private void updateDots(String[] dots, Long count) throws Exception {
        // Cycles through the four suffixes. For example, dotIndex 5 gives index 1, which is "..".
        int index = dotIndex++ % dots.length;
        String dot = dots[index];
        statusText.setText(UsApplication.appContext.getString(R.string.pi) + dot);
    }

    public final void registerCallListener() {
        RtmService.getInstance().setLocalListener(new RtmService.LocalCallListener() {
            @Override
            public void onLocalAccepted() {
                // RTM callbacks may arrive off the main thread, so UI work is posted to the
                // activity.
                hostActivity.runOnUiThread(this::openVideoChatAndFinish);
            }

            @Override
            public void onLocalRefused() {
                hostActivity.runOnUiThread(this::resetChannelAndShowWaiting);
            }

            @Override
            public void onCanceled() {
                hostActivity.runOnUiThread(this::cancelIfChannelSet);
            }

            private void openVideoChatAndFinish() {
                ActivityRouter.instance.openVideoChat(
                        channelId,
                        callerToken,
                        calleeId,
                        calleeAvatar,
                        calleeName,
                        true,
                        false,
                        false
                );
                hostActivity.finish();
            }

            private void resetChannelAndShowWaiting() {
                // A refusal clears the channel so later cancel paths take the no-channel branch.
                channelId = null;
                showWaitingStateAfterDelay();
            }

            private void cancelIfChannelSet() {
                if (channelId != null) {
                    requestCancelChannel();
                }
            }
        });
    }

    public void cancelCallIfConnected() {
        // Null and 0 both mean no channel, so there is nothing to cancel.
        if (channelId == null || 0L == channelId) {
            return;
        }
        callStatus = 1;
        RtmService.getInstance().cancelCall();
    }

    public synchronized void requestCall() {
        UsCallParams params = buildCallParams(calleeId);
        Flowable<UsHttpBase<UsCallChannel>> apiFlow = api.createCall(params);
        hostActivity.subscribeWithRetry(apiFlow, new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<UsCallChannel>>() {
            @Override
            public void onNext(UsHttpBase<UsCallChannel> response) {
                if (!isActivityAlive(hostActivity)) {
                    return;
                }

                // Success with null data or a non-zero errorCode shows the waiting state, but not
                // earlier than 3 s after show.
                if (response.usRespOk()) {
                    UsCallChannel callInfo = response.getData();
                    if (callInfo == null) {
                        showWaitingStateAfterDelay();
                        return;
                    }

                    int errorCode = callInfo.getErrorCode();
                    if (errorCode == 0) {
                        // Stored before the invitation goes out. openVideoChatAndFinish reads both
                        // when the callee accepts.
                        channelId = callInfo.getChannelId();
                        callerToken = callInfo.getCallerToken();

                        String callerAvatar = UserSession.getInstance().getUserInfo().getAvatar();
                        int callerGender = UserSession.getInstance().getUserInfo().getGender();
                        int callerAge = UserSession.getInstance().getUserInfo().getAge();
                        String callerNickName = UserSession.getInstance().getUserInfo().getNickName();

                        UsCallInvitation invitation = new UsCallInvitation();
                        invitation.setCalleeToken(callInfo.getCalleeToken());
                        invitation.setAge(callerAge);
                        invitation.setAvatar(callerAvatar);
                        invitation.setGender(callerGender);
                        invitation.setNickName(callerNickName);

                        // The invitation carries the current user's own profile and the callee
                        // token. calleeId is sent as a string.
                        RtmService.getInstance().sendInvitation(
                                String.valueOf(calleeId),
                                channelId,
                                GsonHelper.getInstance().toJson(invitation)
                        );
                        return;
                    }
                    showWaitingStateAfterDelay();
                    return;
                }

                int responseCode = response.getCode();
                // An invalid token prompts re-login and leaves the dialog open. Other errors show
                // the message and finish the activity 502 ms later.
                if (responseCode == UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showRelogin(hostActivity);
                } else {
                    AppUtils.showToast(response.getMsg());
                    scheduleFinish();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void onCallTimeout(Long signal) throws Exception {
        // A cancel set earlier is kept; only the initial status becomes timed out.
        if (callStatus == 0) {
            callStatus = 2;
        }
        cancelOrRefreshState();
    }

    public void scheduleFinish() {
        Disposable finishTask = Flowable
                .t(
                        502L,
                        TimeUnit.MILLISECONDS
                )
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .m(this::finishHostActivity);
        disposables.add(finishTask);
    }

    private void finishHostActivity(Long signal) throws Exception {
        hostActivity.finish();
    }

    public final void initApi() {
        api = UsRetrofitUtil.getRetrofit().create(CallApi.class);
    }

    public final void bindViews(View root) {
        connectingLayout = root.findViewById(R.id.w1);
        backgroundImage = root.findViewById(R.id.fi);
        blurBackground = root.findViewById(R.id.fm);
        hintText = root.findViewById(R.id.a3d);
        statusText = root.findViewById(R.id.a3o);

        waitingLayout = root.findViewById(R.id.l0);
        avatarImage = root.findViewById(R.id.fn);
        nickNameText = root.findViewById(R.id.vv);
        hangUpButton = root.findViewById(R.id.gy);

        UsImageLoadUtil.loadBlurImage(hostActivity, calleeAvatar, backgroundImage);
        UsImageLoadUtil.loadBlurImage(hostActivity, UserSession.getInstance().getUserInfo().getAvatar(), blurBackground);

        // The cancel hint fades in 4 s after binding.
        hintText.postDelayed(this::animateHintIn, 4000L);
        hintText.setOnClickListener(this::onCancelClick);
        hangUpButton.setOnClickListener(this::onDeclineClick);

        startDotsAnimation();
    }

    private void animateHintIn() {
        hintText.setAlpha(0.0F);
        hintText.animate()
                .alpha(1.0F)
                .setDuration(500L);
        hintText.setVisibility(View.VISIBLE);
    }

    private void onCancelClick(View view) {
        // Marked cancelled first so refreshUiState finishes the activity instead of showing the
        // waiting state.
        callStatus = 1;
        cancelOrRefreshState();
    }

    private void onDeclineClick(View view) {
        hostActivity.finish();
        dismissDialog(dialog);
    }

    public final void showWaitingState() {
        disposables.clear();
        CallSessionHolder.getInstance().clear();
        // The layouts switch even if the host is finishing. Only the avatar load and the status
        // message below require it alive.
        connectingLayout.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.VISIBLE);

        if (!isActivityAlive(hostActivity)) {
            return;
        }

        g.d.a.b.u(hostActivity)
                .s(UserSession.getInstance().getUserInfo().getAvatar())
                .X(R.mipmap.ac)
                .i(R.mipmap.ac)
                .y0(avatarImage);

        nickNameText.setText(UserSession.getInstance().getUserInfo().getNickName());
        // Tells the callee that this side hung up.
        MessageDispatcher.sendCallStatusUpdate(
                String.valueOf(calleeId),
                UsVideoCallStatusMessage.Status.MY_HANG_UP.getStatus(),
                "0",
                0
        );
    }

    public final void refreshUiState() {
        // A cancelled call closes the screen. Timed-out calls switch to the waiting layout.
        if (callStatus == 1) {
            scheduleFinish();
        } else {
            showWaitingState();
        }
    }

    public final void showWaitingStateAfterDelay() {
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - startTime;
        // Keeps the connecting layout visible for at least 3 s. For example, elapsed 1200 ms posts
        // the switch 1800 ms later.
        if (elapsed < 3000L) {
            connectingLayout.postDelayed(
                    this::showWaitingState,
                    3000L - elapsed
            );
        } else {
            showWaitingState();
        }
    }

    public final void requestCancelChannel() {
        Flowable<UsHttpBase<Boolean>> cancelFlow = api.cancelCall(channelId);
        hostActivity.subscribeWithRetry(cancelFlow, new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {
            @Override
            public void onNext(UsHttpBase<Boolean> response) {
                if (response.getCode() == UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showRelogin(hostActivity);
                    return;
                }
                // Any response other than an invalid token updates the UI, whether or not the
                // cancel succeeded. A network error does the same.
                refreshUiState();
            }

            @Override
            public void onError(Throwable e) {
                refreshUiState();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void cancelOrRefreshState() {
        // With a channel, cancellation goes through RTM. The onCanceled callback then asks the
        // server to cancel, and the UI updates after that reply. Without a channel, the UI updates
        // at once.
        if (channelId != null && 0L != channelId) {
            RtmService.getInstance().cancelCall();
        } else {
            refreshUiState();
        }
    }

    public void dismissDialog(Dialog dialog2) {
        if (dialog2 == null) {
            return;
        }
        // cancel and dismiss are skipped while the host is finishing. Any exception they throw is
        // ignored.
        if (dialog2 != null && isActivityAlive(hostActivity)) {
            try {
                dialog2.cancel();
                dialog2.dismiss();
            } catch (Exception ignored) {

            }
        }
    }

    public final UsCallParams buildCallParams(Long calleeId) {
        UsCallParams params = new UsCallParams();
        params.setCalleeId(calleeId);
        params.setCallerRole(UsUserRoleEnum.COMMON.getValue());
        params.setCallType(UsCallTypeEnum.VIDEO_NORMAL.getValue());
        return params;
    }

    public final boolean isActivityAlive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
