package app.busa.base.common.util;

import com.jeremyliao.liveeventbus.LiveEventBus;

public final class CommonDataNotifier {

    /** The common data is stored in UserSession: screens showing the account refresh it. */
    public static void notifyLoaded() {
        LiveEventBus.get("us_after_update_user_account_info").post("");
    }
}
