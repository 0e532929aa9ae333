/*
 * Runs the matching screen for one anchor and the call request behind it. showMatch fills in the
 * avatars and title, and starts a timeout and a dot ticker. With a balance of at least 60, it also
 * registers RTM listeners and calls requestCall. requestCall creates a channel over HTTP and, if
 * the anchor is still current, stores pendingId and callerToken and sends an invitation over
 * RtmService. RTM callbacks and the timeout end in filter.onMatched, showMain or hideMatch. Timers
 * and HTTP subscriptions share disposables, which showMain and hideMatch clear. setFilter must be
 * called before showMatch.
 */
package com.chat.tump.busa.uviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.http.UsCallParams;
import com.chat.base.busa.usbean.user.UsUserInfo;
import com.chat.base.busa.usbean.vcall.UsCallChannel;
import com.chat.base.busa.usbean.vcall.UsCallInvitation;
import com.chat.base.busa.usbean.vcall.UsCallTypeEnum;
import com.chat.base.busa.usbean.vcall.UsMatchAnchorInfo;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;

import app.busa.api.CallApi;
import app.payment.CallSessionHolder;
import app.payment.GsonHelper;
import app.payment.RtmService;
import app.payment.UserSession;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class UsMatchSuccessView extends ConstraintLayout {

    /**
     * Taken from the created channel and passed to filter.onMatched.
     */
    public String callerToken = "";
    public io.reactivex.disposables.CompositeDisposable disposables;
    public ConstraintLayout searchLayout, resultLayout;


    public ImageView anchorAvatar;
    public TextView statusText;
    public ImageView selfAvatar;
    /**
     * Static, so shared by all instances; true from showMatch until hideMatch.
     */
    public static volatile boolean isShowing = false;
    /**
     * Guards requestCall against overlapping requests. It is reset when the request ends and in
     * hideMatch.
     */
    public volatile boolean calling = false;
    /**
     * Counts ticker steps; showMatch resets it to 0.
     */
    public int tickIndex = 0;
    public String loadingPrefix = "";
    /**
     * Channel id of the invitation in flight; null means none. It is also written inside RTM
     * listener callbacks before they post to the view.
     */
    public volatile Long pendingId;
    public CallApi callApi;
    public UsUserInfo selfInfo;
    public UsMatchAnchorInfo anchorInfo;
    public UsMatchResultView.MatchResultListener filter;


    private void onCancelClick(View v) {
        hideMatch();
    }

    /**
     * With an invitation pending, the timeout cancels it over RTM. Otherwise it reports a cancel
     * to the filter and hides.
     */
    private void onTimeout(Long num) throws Exception {
        if (this.pendingId != null) {
            cancelCall();
        } else {
            filter.onCancel();
            hideMatch();
        }
    }

    private void onTick(String[] dots, Long l10) throws Exception {
        // With four entries, tickIndex 5 gives 5 % 4 = 1, so the status reads the prefix followed
        // by "..".
        int length = tickIndex++ % dots.length;
        statusText.setText(this.loadingPrefix + dots[length]);
    }

    /**
     * Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The span covers index to index plus the text length, so
     * text must appear at index in fullText. Example: fullText "Hi Ann", text "Ann", index 3
     * colours 3..6.
     */
    public static SpannableStringBuilder highlightText(String text, String colorHex, String fullText, int index) {
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorHex)), index, text.length() + index, 33);
        return builder;
    }

    public static SpannableStringBuilder buildHighlightText(Context context, int i, String bindNickname, String str2) {
        // Formats the resource with the nickname, then colours the first place the nickname
        // appears.
        String format = context.getString(i, bindNickname);
        return highlightText(bindNickname, str2, format, format.indexOf(bindNickname));
    }


    public UsMatchSuccessView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UsMatchSuccessView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Created before any subscription so subscribeTo and showMatch can add to it.
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        LayoutInflater.from(getContext()).inflate(R.layout.hp, this);
        initApi();
        this.searchLayout = (ConstraintLayout) findViewById(R.id.l0);
        this.resultLayout = (ConstraintLayout) findViewById(R.id.w1);
        this.anchorAvatar = (ImageView) findViewById(R.id.fi);
        this.statusText = (TextView) findViewById(R.id.a3o);
        this.selfAvatar = (ImageView) findViewById(R.id.fm);
        UsImageLoadUtil.loadLottie((LottieAnimationView) findViewById(R.id.p7), R.raw.o);
        UsImageLoadUtil.loadLottie((LottieAnimationView) findViewById(R.id.pc), R.raw.n);
        // An empty listener makes this view clickable, so taps on it are consumed.
        findViewById(R.id.a0o).setOnClickListener(v -> {
        });
        findViewById(R.id.gy).setOnClickListener(v -> onCancelClick(v));
        // Starts hidden; showMatch makes it visible.
        setVisibility(GONE);
        this.loadingPrefix = getContext().getString(R.string.pi);
    }

    /**
     * RTM reports the cancel back through onCanceled, which then cancels the channel on the server
     * by id.
     */
    public final void cancelCall() {
        if (this.pendingId != null) {
            RtmService.getInstance().cancelCall();
        } else {
            hideMatch();
        }
    }

    /**
     * Needs anchorInfo, which showMatch sets; the callee is the anchor's uid.
     */
    public final UsCallParams buildCallParams() {
        UsCallParams b10 = new UsCallParams();
        b10.setCalleeId(this.anchorInfo.getUid());
        b10.setCallerRole(UserSession.getInstance().getRole());
        b10.setCallType(UsCallTypeEnum.VIDEO_NORMAL.getValue());
        return b10;
    }

    /**
     * Stops the session and clears every timer and request. It also resets the layouts so the next
     * showMatch opens on the result layout rather than the search one.
     */
    public final void hideMatch() {
        CallSessionHolder.getInstance().stop();
        this.calling = false;
        this.disposables.clear();
        setVisibility(GONE);
        isShowing = false;
        this.searchLayout.setVisibility(INVISIBLE);
        this.resultLayout.setVisibility(VISIBLE);
    }

    public final void initApi() {
        this.callApi = UsRetrofitUtil.getRetrofit().create(CallApi.class);
    }


    /**
     * Completion and error both clear pendingId and call showMain, so the screen returns to the
     * search layout either way. The response body is ignored.
     */
    public final void cancelCallById(long id) {
        subscribeTo(this.callApi.cancelCall(id), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {
            @Override
            public void onNext(UsHttpBase<Boolean> base) {
            }

            @Override
            public void onComplete() {
                pendingId = null;
                showMain();
            }

            @Override
            public void onError(Throwable th) {
                pendingId = null;
                showMain();
            }
        });
    }

    public synchronized void requestCall() {
        if (this.calling) {
            return;
        }
        // The uid is captured so the response can detect that the anchor changed while the request
        // was in flight.
        final long uid = this.anchorInfo.getUid();
        this.calling = true;

        subscribeTo(this.callApi.createCall(buildCallParams()), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<UsCallChannel>>() {
            @Override
            public void onNext(UsHttpBase<UsCallChannel> base) {
                UsCallChannel channel = base.getData();
                // A failed response, missing data or non-zero error code drops the attempt and
                // returns to the search layout.
                if (!base.usRespOk() || channel == null || channel.getErrorCode() != 0) {
                    pendingId = null;
                    showMain();
                    return;
                }
                // If the filter intercepts, or the anchor was cleared or replaced, the channel
                // just created is cancelled on the server instead of being used.
                if (filter.isIntercepted() || anchorInfo == null || anchorInfo.getUid() != uid) {
                    pendingId = null;
                    cancelCallById(channel.getChannelId());
                    return;
                }
                pendingId = channel.getChannelId();
                callerToken = channel.getCallerToken();

                UsUserInfo self = UserSession.getInstance().getUserInfo();


                
                // The invitation carries the caller's own profile and the callee token as JSON,
                // addressed to the anchor's uid as a string.
                UsCallInvitation data = new UsCallInvitation();
                data.setAvatar(self.getAvatar());
                data.setAge(self.getAge());
                data.setNickName(self.getNickName());
                data.setCalleeToken(channel.getCalleeToken());
                data.setGender(self.getGender());
                String content = GsonHelper.getInstance().toJson(data);
                RtmService.getInstance().sendInvitation(String.valueOf(anchorInfo.getUid()), channel.getChannelId(), content);
            }

            @Override
            public void onComplete() {
                // Clearing calling on completion or error allows the next requestCall.
                calling = false;
            }

            @Override
            public void onError(Throwable th) {
                calling = false;
            }
            
        });
    }

    public final void listenCallEvents() {
        // Replaces any earlier local listener. Each callback posts to anchorAvatar so the work
        // runs on the main thread.
        RtmService.getInstance().setLocalListener(new RtmService.LocalCallListener() {
            @Override
            public void onLocalAccepted() {
                anchorAvatar.post(() -> notifyMatched());
            }

            @Override
            public void onLocalRefused() {
                pendingId = null;
                anchorAvatar.post(() -> showMainView());
            }

            @Override
            public void onCanceled() {
                anchorAvatar.post(() -> cancelPending());
            }

            private void notifyMatched() {
                filter.onMatched(pendingId, callerToken, anchorInfo);
                hideMatch();
            }

            private void cancelPending() {
                // Skips the server cancel when no channel is pending.
                if (pendingId != null) {
                    cancelCallById(pendingId);
                }
            }

            private void showMainView() {
                showMain();
            }
        });
    }

    /**
     * Needs selfInfo from showMatch. Clearing disposables also stops the timeout and ticker, so
     * the search layout stays until something else changes it.
     */
    public final void showMain() {
        this.disposables.clear();
        this.searchLayout.setVisibility(View.VISIBLE);
        this.resultLayout.setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.vv)).setText(this.selfInfo.getNickName());
        CallSessionHolder.getInstance().stop();
        UsImageLoadUtil.loadAvatar(getContext(), this.selfInfo.getAvatar(), (ImageView) findViewById(R.id.fn));
    }

    /**
     * observer must also be an io.reactivex.disposables.Disposable or the cast throws. It is added to disposables together
     * with the timers.
     */
    public <T> void subscribeTo(Flowable<T> observable, final io.reactivex.subscribers.DisposableSubscriber<T> observer) {
        // retry(1) resubscribes once on error, so a request is tried at most twice. Work runs on
        // the io scheduler and results arrive on the main thread.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).retry(1L).subscribeWith(observer);
        this.disposables.add((io.reactivex.disposables.Disposable) observer);
    }

    public void showMatch(UsMatchAnchorInfo info) {
        CallSessionHolder.getInstance().start(getContext());
        this.selfInfo = UserSession.getInstance().getUserInfo();
        anchorInfo = info;
        isShowing = true;
        pendingId = null;
        ((TextView) findViewById(R.id.a4z)).setText(buildHighlightText(getContext(), R.string.ph, info.getNickName(), "#FF288F"));
        UsImageLoadUtil.loadAvatar(getContext(), info.getAvatar(), anchorAvatar);
        UsImageLoadUtil.loadAvatar(getContext(), selfInfo.getAvatar(), selfAvatar);
        setVisibility(View.VISIBLE);
        // A balance of 60 gives a 15 s timeout and 59 gives 4 s. Below 60 no call is requested, so
        // the timeout always goes to onCancel.
        long duration = selfInfo.getBalance() >= 60 ? 15 : 4;
        io.reactivex.disposables.Disposable timeoutTask = Flowable.timer(duration, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(l -> onTimeout(l));
        this.disposables.add(timeoutTask);

        this.tickIndex = 0;
        // The empty fourth entry makes the dots cycle ".", "..", "..." and then nothing.
        String[] dots = {".", "..", "...", ""};
        // The first tick comes 600 ms after start, then every 600 ms.
        io.reactivex.disposables.Disposable tickTask = Flowable.interval(600, 600, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(e -> onTick(dots, e));
        this.disposables.add(tickTask);
        if (selfInfo.getBalance() >= 60) {
            listenCallEvents();
            requestCall();
        }
    }

    public void setFilter(UsMatchResultView.MatchResultListener listener) {
        this.filter = listener;
    }

    /**
     * Callbacks that UsMatchResultView uses to query and drive the call flow around its card.
     */
    public interface MatchController {
        void startCountdown();

        void stopCountdown();

        void resetState();

        void playAfterDelay();

        void prepareVideo();

        boolean hasVideo();

        boolean isHintEnabled();

        UsMatchAnchorInfo getAnchorInfo();

        int getDelay();

        void reject();

        boolean isBusy();

        boolean isRejected();

        void chargeCall();

        Activity getActivity();

        void confirmCall();

        void acceptCall();

        void seekTo(long millis);
    }
}
