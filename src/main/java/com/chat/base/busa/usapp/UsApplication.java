/*
 * Sets up the process at start-up: it stores the application context and screen sizes in static
 * fields, loads the app version into UserSession, starts third-party SDKs, and then registers
 * lifecycle callbacks. The callbacks forward resume and pause to Adjust and record the resumed
 * activity's name. They also count started activities, so the first start posts true and the last
 * stop posts false on the us_push_state event channel. Other classes read these statics directly,
 * as the HTTP client does with appContext and channelSource.
 */
package com.chat.base.busa.usapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDexApplication;

import app.base.ui.SdkInitializer;
import app.chat.message.DensityUtil;
import app.chat.message.StatusBarUtil;
import app.payment.UserSession;

import com.adjust.sdk.Adjust;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class UsApplication extends MultiDexApplication {
    public static volatile String currentActivityName = "";
    /**
     * Sent as the X-Source header on every API request; it stays unknown unless something assigns
     * it.
     */
    public static volatile String channelSource = "unknown";
    /**
     * Set only when the started-activity count goes from 0 to 1.
     */
    public static volatile long foregroundSinceMillis;
    public static Context appContext;
    public static int screenWidth;
    public static int topBarHeight;
    /**
     * Number of activities between onStart and onStop. A value of 1 after an increment means the
     * app just came to the foreground; 0 after a decrement means it has gone to the background.
     */
    public static AtomicInteger activeActivityCount = new AtomicInteger(0);
    public static Map<String, Boolean> flagCache = new HashMap<>();
    public static boolean pushEnabled = true;
    public static int pendingCount = 0;
    public static long lastEventTime = 0L;

    public final void registerActivityCallbacks() {
        ActivityLifecycleCallbacks callbacks = new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // no-op
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // no-op
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Adjust.onResume();
                currentActivityName = activity.getLocalClassName();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // no-op
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activeActivityCount.incrementAndGet();
                if (activeActivityCount.get() == 1) {
                    foregroundSinceMillis = System.currentTimeMillis();
                    // Foreground
                    LiveEventBus.get("us_push_state").post(true);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activeActivityCount.decrementAndGet();
                if (activeActivityCount.get() == 0) {
                    // Background
                    LiveEventBus.get("us_push_state").post(false);
                }
            }
        };
        registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before anything builds UsRetrofitUtil, whose constructor reads this context.
        appContext = getApplicationContext();
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // Status bar height plus 50 dp converted to pixels.
        topBarHeight = StatusBarUtil.getStatusBarHeight(appContext) + DensityUtil.dp2px(appContext, 50);
        UserSession.getInstance().loadAppVersion(appContext);

        SdkInitializer.initOptionalSdk(appContext);
        SdkInitializer.initEventBus(appContext);
        SdkInitializer.initFlurry(appContext);
        SdkInitializer.initAppUtils(appContext);
        SdkInitializer.initRouter(this);
        SdkInitializer.initAdjust(this);

        // Registered at the end of onCreate, before any activity starts, so the counter sees every
        // start.
        registerActivityCallbacks();
    }
}
