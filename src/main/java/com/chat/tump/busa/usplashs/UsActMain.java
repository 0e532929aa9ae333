/*
 * Keeps the four pages of the signed-in app in one container and switches between them by hiding
 * the shown page and showing the chosen one. currentPage records which page is shown. onCreate
 * builds all pages and adds them hidden, connects the bottom navigation, subscribes to
 * LiveEventBus events, starts chat, call and billing work, and then reads the launch intent's
 * extras. onNewIntent reads those extras again for intents that reach an existing instance.
 */
package com.chat.tump.busa.usplashs;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.common.UsOfficialMessage;
import com.chat.base.busa.usbean.msg.UsMessageExtraResponse;
import com.chat.base.busa.usbean.msg.UsMessageVideoBean;
import com.chat.base.busa.usbean.user.UsUpdateDisturb;
import com.chat.tump.busa.R;
import com.chat.tump.busa.uviews.UsBottomNavigationView;
import com.chat.tump.busa.uviews.UsHeartService;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.busa.api.ServiceApi;
import app.chat.fragment.ButtonFragment;
import app.chat.fragment.FlowFragment;
import app.chat.fragment.TabFragment;
import app.chat.message.MatchPrefs;
import app.chat.message.RongImManager;
import app.chat.call.AibCallPollTask;
import app.chat.message2.NotificationHelper;
import app.dialog.BalanceDialog;
import app.dialog.BonusHintDialog;
import app.dialog.PolicyDialog;
import app.dialog2.RewardDialog;
import app.payment.BillingManager;
import app.payment.GsonHelper;
import app.payment.HelpService;
import app.payment.RtmService;
import app.profile.ProfileFragment;
import app.router.ActivityRouter;
import app.user.profile.OfficialMessageViewModel;

import io.rong.imlib.RongIMClient;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * The main screen of the signed-in app: four pages switched by the bottom navigation, kept added
 * and shown/hidden (their onHiddenChanged reloads them). Pages: 0 home (FlowFragment, tabs of
 * R.array.g), 1 feeds (TabFragment, R.array.i), 2 messages (ButtonFragment, R.array.h; the badge
 * sits on this tab), 3 own profile (ProfileFragment).
 */
@Route(path = "/Main/ActivityUrl_Main")
public class UsActMain extends UsBaseAct implements UsBottomNavigationView.TabSelectListener {
    /**
     * Indexed by tab position and filled once in onCreate, so onTabSelected can index it directly.
     */
    public final Fragment[] pages = new Fragment[4];
    public UsBottomNavigationView navigationView;
    /**
     * -1 means no page is shown yet, so the first onTabSelected has nothing to hide.
     */
    public int currentPage = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Pages are rebuilt on every create, not restored (the fragments save no state).
        super.onCreate(null);
        setContentView(R.layout.us_act_main);
        OfficialMessageViewModel.init(this);
        // The tab type is not the page index: the feeds page at index 1 gets type 2, and the
        // messages page at index 2 gets type 1.
        pages[0] = tabPage(new FlowFragment(), 0);
        pages[1] = tabPage(new TabFragment(), 2);
        pages[2] = tabPage(new ButtonFragment(), 1);
        pages[3] = new ProfileFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every page starts hidden, so only onTabSelected decides which one is visible.
        for (Fragment page : pages) {
            transaction.add(R.id.mainPages, page).hide(page);
        }
        // commitNow adds the fragments at once, so they are in the manager before any later show
        // transaction refers to them.
        transaction.commitNow();
        navigationView = findViewById(R.id.mainNavigation);
        // All pages were added hidden, so a page becomes visible only through onTabSelected on
        // this listener.
        navigationView.setUsFilter(this);
        navigationView.selectTab(0);

        // Unread badge: the IM's unread count, read again whenever it may have changed.
        for (String event : new String[]{"us_r_yun_login_success", "us_message_receive",
                "us_message_insert_receive_success", "us_message_clear_status_success"}) {
            // Each of the four events starts a fresh count query rather than carrying a count. The
            // observers are bound to this activity's lifecycle.
            LiveEventBus.get(event).observe(this, o -> refreshUnreadCount());
        }
        // The first read, so the badge is right before any of these events arrives.
        refreshUnreadCount();
        // Signed out (token invalid, logout): the user's sessions end, back to the splash without
        // the saved token.
        LiveEventBus.get("us_re_login_event").observe(this, o -> {
            RongImManager.logout();
            RtmService.getInstance().logout();
            HelpService.getInstance().resetUser();
            MatchPrefs.clearAuth();
            ActivityRouter.instance.openSplash();
            // Finishing here keeps the main screen off the back stack behind the splash.
            finish();
        });
        // Do-not-disturb changes of the call and game screens go to the server.
        LiveEventBus.get("us_change_disturb_mode", UsUpdateDisturb.class).observe(this, disturb ->
                subscribeWithRetry(UsRetrofitUtil.getRetrofit().create(ServiceApi.class)
                        .changeDoNotDisturb(disturb.getType(), disturb.getStatus()), new IgnoredResult()));
        // A purchase confirmed by the server: reload the own user info (ProfileFragment does it on
        // this event and posts us_after_update_user_account_info).
        LiveEventBus.get("us_update_user_info_local").observe(this, o -> {
            LiveEventBus.get("us_update_user_vip_member").post("update user info via purchase");
            // Only a UsOfficialMessage payload also shows the reward dialog. Any other payload
            // only starts the reload.
            if (o instanceof UsOfficialMessage) RewardDialog.show(this, (UsOfficialMessage) o);
        });

        // ---- Parts of the signed-in app started here by the other areas (chat, calls, payments) ----
        RongImManager.connect();
        startService(new Intent(this, UsHeartService.class));
        LiveEventBus.get("us_insert_a_response_message", UsMessageExtraResponse.class).observe(this, this::scheduleAnswer);
        NotificationHelper.scheduleNotifications();
        RtmService.getInstance().login();
        // A new plain thread is started for the poll task on every onCreate.
        new Thread(new AibCallPollTask()).start();
        LiveEventBus.get("us_message_download_virtual_video_success", UsMessageVideoBean.class).observe(this, video ->
                ActivityRouter.instance.openVideoMock(GsonHelper.getInstance().toJson(video)));
        // Purchase updates are sent back to the same BillingManager instance's handler.
        BillingManager.getInstance().initBillingClient(this, BillingManager.getInstance()::onPurchasesUpdated);
        LiveEventBus.get("us_google_billing_consume_success").observe(this, o -> BillingManager.getInstance().submitReceipts());
        LiveEventBus.get("us_google_order_reported").observe(this, o -> BillingManager.getInstance().reportOrders());
        LiveEventBus.get("us_google_play_reconnect_msg").observe(this, o -> BillingManager.getInstance().startConnection());
        PolicyDialog.showPolicyIfNeeded(this);
        BonusHintDialog.showIfEligible(this);
        // ---- end ----
        handleIntent(getIntent());
    }

    private TabFragment tabPage(TabFragment page, int tabType) {
        page.setTabType(tabType);
        return page;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An existing instance receives later notification intents here, not in onCreate, so the
        // extras have to be read here too.
        handleIntent(intent);
    }

    // Extras of the notifications (NotificationHelper).
    private void handleIntent(Intent intent) {
        // Both extras default to false, so an intent without them changes nothing, and both can
        // apply together.
        if (intent.getBooleanExtra("isNeedSelectedHomeFragment", false)) {
            navigationView.selectTab(0);
        }
        if (intent.getBooleanExtra("isNeedShowRechargeDialog", false)) {
            BalanceDialog.showWithBalance(this, 0L);
        }
    }

    @Override
    public void onTabSelected(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first selection, while currentPage is still -1.
        if (currentPage >= 0) {
            transaction.hide(pages[currentPage]);
        }
        // commitAllowingStateLoss lets a switch after state saving go through instead of throwing.
        // For example, choosing 2 while 0 is shown hides pages[0], shows pages[2] and sets
        // currentPage to 2.
        transaction.show(pages[index]).commitAllowingStateLoss();
        currentPage = index;
    }

    public final void refreshUnreadCount() {
        RongImManager.getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // The badge is set through post so the update runs on the view's thread. A null
                // count shows as 0.
                navigationView.post(() -> navigationView.setUnreadCount(count == null ? 0 : count));
            }

            // On error the badge keeps its previous value.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Every callback is empty, so the server's answer to a do-not-disturb change, and any error,
     * have no effect on this screen.
     */
    private static class IgnoredResult extends DisposableSubscriber<UsHttpBase<Boolean>> {
        @Override
        public void onNext(UsHttpBase<Boolean> result) {
        }

        @Override
        public void onError(Throwable t) {
        }

        @Override
        public void onComplete() {
        }
    }
}
