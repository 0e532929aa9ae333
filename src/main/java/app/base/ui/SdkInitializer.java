/*
 * Static setup calls for third-party SDKs, each given the application or a context: routing,
 * attribution, file downloading, analytics, the event bus and the user info cache. Nothing here
 * fixes the order of these calls. The one order that matters is inside initRouter, which registers
 * route groups before it calls ARouter.init. The attribution callback stores a shortened network
 * name in UsApplication.channelSource for the rest of the app to read.
 */
package app.base.ui;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.chat.base.busa.usapp.UsApplication;
import com.flurry.android.FlurryAgent;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.payment.UserInfoCache;
import com.liulishuo.filedownloader.FileDownloader;

public final class SdkInitializer {

    public static void initRouter(Application app) {
        // ARouter finds the generated route tables (the app's and its own) by scanning the installed
        // dex files; where there are none to scan (the Robolectric host), they are registered from
        // their root tables before init, which looks up ARouter's own services.
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        // Both root tables fill one map keyed by group name; a group name present in both keeps
        // the class loaded second.
        new ARouter$$Root$$app().loadInto(groups);
        new ARouter$$Root$$arouterapi().loadInto(groups);
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            // A group class that fails to instantiate is printed and skipped, so the remaining
            // groups still register and init still runs.
            try {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        ARouter.init(app);
    }

    public static void initAdjust(Context context) {
        AdjustConfig config = new AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.SUPRESS);
        config.setOnAttributionChangedListener(attribution -> {
            // A null attribution or an empty network name leaves channelSource unchanged.
            if (attribution == null || TextUtils.isEmpty(attribution.network)) {
                return;
            }

            // Keep at most 12 characters of the network name
            int length = attribution.network.length();
            // For example, "Organic" (7 characters) is stored as is, and a 20-character name keeps
            // only its first 12.
            UsApplication.channelSource = 12 < length ? attribution.network.substring(0, 12) : attribution.network;
        });
        // The listener is set on the config before this call, so it is in place once the SDK
        // starts.
        Adjust.onCreate(config);
    }

    public static void initOptionalSdk(Context context) {
        FileDownloader.setup(context);
    }

    public static void initFlurry(Context context) {
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(context, "YOUR_FLURRY_API_KEY");
    }

    public static void initEventBus(Context context) {
        LiveEventBus
                .config()
                .autoClear(true)
                .setContext(context);
    }

    public static void initAppUtils(Context context) {
        UserInfoCache.init(context);
    }
}
