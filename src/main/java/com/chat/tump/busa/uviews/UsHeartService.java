/*
 * A started service that reports the user's online state to the server. onStartCommand sends an
 * online heartbeat right away, and onCreate starts a 60-second interval. Each tick reports online
 * while any activity is active, or sends a single offline report once none are. Every report goes
 * through sendHeartbeat, which allows one report per 30 seconds, posts an event, skips the request
 * in do-not-disturb mode and otherwise sends it off the main thread. All subscriptions share one
 * CompositeDisposable, which onDestroy clears.
 */
package com.chat.tump.busa.uviews;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.enums.UsOnlineEnum;
import com.chat.base.busa.usbean.enums.UsUserRoleEnum;
import com.chat.base.busa.usbean.http.UsHeartbeatParams;
import com.chat.tump.busa.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.busa.api.ServiceApi;
import app.payment.AppUtils;
import app.payment.UserSession;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Service that periodically reports the user's online state.
 */
public class UsHeartService extends Service {

    /**
     * 0 lets the first report through the 30-second throttle.
     */
    public long lastReportTime = 0L;
    /**
     * Set only by the tick, even when sendHeartbeat throttled the report or skipped the request;
     * it arms the later offline report.
     */
    public boolean online = false;
    public ServiceApi apiService;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createApi();
        // The first tick comes after 60 seconds; the start command covers the report before then.
        Disposable disposable = Flowable.interval(60L, 60L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onHeartbeatTick);
        disposables.add(disposable);
    }

    /**
     * Heartbeat timer callback
     */
    private void onHeartbeatTick(Long time) throws Exception {
        if (UsApplication.activeActivityCount.get() > 0) {
            sendHeartbeat(UsOnlineEnum.ONLINE.getValue());
            online = true;
        } else {
            // Repeating the 30-second check here keeps online set while sendHeartbeat would
            // throttle. The offline report is then retried on a later tick instead of being lost.
            if (!online || System.currentTimeMillis() - lastReportTime < 1000 * 30
                    || TextUtils.equals(UserSession.getInstance().getBasicData().getDontDisturbMode(), "opened")) {
                return;
            }
            sendHeartbeat(UsOnlineEnum.OFFLINE.getValue());
            // Cleared once the offline report has been sent, so it is not attempted again.
            online = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the timer and any pending request.
        disposables.clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, still subject to the 30-second throttle.
        sendHeartbeat(UsOnlineEnum.ONLINE.getValue());
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Create the service api
     */
    public final void createApi() {
        apiService = UsRetrofitUtil.getRetrofit().create(ServiceApi.class);
    }

    /**
     * Build the app info sent with the heartbeat
     *
     * @return user app info
     */
    public final String buildAppInfo() {
        // Three parts joined by "#": the string resource, the app version and the language.
        return getString(R.string.b_) + "#" + UserSession.getInstance()
                .getAppVersion() + "#" + AppUtils.getLanguage();
    }

    /**
     * Send a heartbeat to the server, at most once every 30 seconds
     */
    public final void sendHeartbeat(int status) {
        long curTime = System.currentTimeMillis();
        if (curTime - lastReportTime < 1000 * 30) {
            return;
        }
        // Stamped before the do-not-disturb check, so a skipped request still counts toward the 30
        // seconds. For example, with the last report at 100000 ms and now at 120000 ms, 20000 is
        // under 30000 and nothing happens.
        lastReportTime = curTime;
        // Posted on every call that passes the throttle, whether or not the request is sent.
        LiveEventBus.get("us_google_order_reported").post("google order reporting");
        if (TextUtils.equals(UserSession.getInstance().getBasicData().getDontDisturbMode(), "opened")) {
            return;
        }

        UsHeartbeatParams params = new UsHeartbeatParams();
        params.setRole(UsUserRoleEnum.COMMON.getValue());
        params.setOnline(status);
        params.setAppInfo(buildAppInfo());

        // The array lets the callbacks reach the disposable, which exists only once subscribe
        // returns. Results arrive on the main thread after this method, itself run there, has
        // stored it.
        final Disposable[] holder = new Disposable[1];
        Disposable disposable = apiService.reportHeartbeat(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(new Consumer<UsHttpBase<Boolean>>() {
                    @Override
                    public void accept(UsHttpBase<Boolean> response) throws Exception {
                        if (holder[0] != null) {
                            // delete takes the finished request out of the container without
                            // disposing it again, so the container does not grow with each
                            // heartbeat.
                            disposables.delete(holder[0]);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (holder[0] != null) {
                            disposables.delete(holder[0]);
                        }
                    }
                });
        holder[0] = disposable;
        disposables.add(disposable);
    }
}
