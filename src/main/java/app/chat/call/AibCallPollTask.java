/*
 * Polls a server endpoint in a loop for a mock anchor call and, when one is returned, opens an
 * incoming-call screen for it. run() sleeps for a delay from computeDelay(), then calls
 * requestAibVideo() if UsCallInterceptUtils.isStartLaunchAIB() allows it, and repeats until the
 * static stopped flag is set. The request runs on the IO scheduler and its result is handled on
 * the main thread, where showAibCall() caches the caller's profile and routes to the callee
 * screen.
 */
package app.chat.call;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.vcall.UsAibVideoBean;
import com.chat.base.busa.usbean.vcall.UsCallInterceptUtils;

import app.busa.api.CallApi;
import app.payment.AesUtils;
import app.payment.RtcService;
import app.payment.RtmService;
import app.payment.UserInfoCache;
import app.router.ActivityRouter;

import java.util.concurrent.TimeUnit;

public class AibCallPollTask implements Runnable {

    public int delaySeconds = 30;

    public CallApi apiService = UsRetrofitUtil.getRetrofit().create(CallApi.class);

    /**
     * Static and volatile, so one write ends the loop in every instance and the polling thread
     * sees it without locking.
     */
    public static volatile boolean stopped = false;

    public final void requestAibVideo() {
        // retry(1) resubscribes once after a failure, so each poll makes at most two attempts
        // before onError.
        apiService.fetchMockAnchorCall()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>>() {
                    @Override
                    public void onNext(UsHttpBase<String> response) {
                        if (response.usRespOk()) {
                            UsAibVideoBean aibVideo = AesUtils.decryptJson(response.getData(), UsAibVideoBean.class);
                            // Only showType 0 goes on, and a null bean is dropped; the gate is
                            // checked again because it may have changed while the request was in
                            // flight.
                            if (aibVideo != null && aibVideo.getShowType() == 0) {
                                if (UsCallInterceptUtils.isStartLaunchAIB()) {
                                    showAibCall(aibVideo);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }

    public int computeDelay() {
        // Reset to 30 on each call so earlier results never accumulate; the result is 30 *
        // pendingCount + 45 + a random 0..14, e.g. pendingCount 2 gives 105 to 119 seconds and 0
        // gives 45 to 59.
        delaySeconds = 30;
        delaySeconds *= UsApplication.pendingCount;
        delaySeconds += (int) (Math.random() * 15.0);
        delaySeconds += 45;
        return delaySeconds;
    }

    public void showAibCall(UsAibVideoBean aibVideo) {
        // Nothing is shown unless RTM is logged in and the RTC engine is ready.
        if (!RtmService.getInstance().isLoggedIn() || !RtcService.getInstance().ensureEngine()) {
            return;
        }
        UserInfoCache.saveUserInfo(
                String.valueOf(aibVideo.getUid()),
                aibVideo.getNickName(),
                aibVideo.getAvatar()
        );
        ActivityRouter.instance.openAibMockCallee(
                aibVideo.getUid(),
                aibVideo.getNickName(),
                aibVideo.getAvatar(),
                aibVideo.getAge()
        );
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                // An interrupted sleep is only logged; the loop still goes on to the request and
                // then re-checks stopped.
                TimeUnit.SECONDS.sleep(computeDelay());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (UsCallInterceptUtils.isStartLaunchAIB()) {
                    requestAibVideo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
