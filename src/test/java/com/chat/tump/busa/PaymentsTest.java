package com.chat.tump.busa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.chat.tump.busa.usplashs.UsActMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.BalanceDialog;
import app.payment.UserInfoCache;
import app.payment.UserSession;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        BillingClient.resetForTest();
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        BillingClient.resetForTest();
        server.stop();
    }

    static UsActMain main(BackendServer server, long uid) {
        Intent intent = AppTestSupport.signIn(server, uid);
        UsActMain main = Robolectric.buildActivity(UsActMain.class, intent).setup().get();
        AppTestSupport.settle(300);
        return main;
    }

    /** The row at a position of a list inside a dialog (laid out first: dialog windows are not). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Waits for the payment sheet (the newest dialog with a channel list) and taps a channel. */
    static void payWith(String channelId) {
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(app.R.id.channelList) != null, 5000));
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(app.R.id.channelList);
        for (int i = 0; i < channels.getAdapter().getItemCount(); i++) {
            View item = row(channels, i);
            TextView name = item.findViewById(app.router.ViewIds.channelName);
            if (channelId.equals("google") == "Google Play".contentEquals(name.getText())) {
                item.findViewById(app.router.ViewIds.channelItem).performClick();
                return;
            }
        }
        throw new AssertionError("no channel " + channelId);
    }

    @Test
    public void buyDiamondsFromProfileUnpaidThenPaid() {
        UsActMain main = main(server, 10000001L);
        main.navigationView.selectTab(3);
        AppTestSupport.settle(300);
        main.findViewById(R.id.rl).performClick();
        Dialog balance = ShadowDialog.getLatestDialog();
        assertTrue(balance instanceof BalanceDialog);
        RecyclerView products = balance.findViewById(app.router.ViewIds.viewIdLowerC0);

        // Billing answers unpaid: an order is made, nothing is owned, the balance stays.
        row(products, 0).findViewById(app.router.ViewIds.itemContainer).performClick();
        payWith("google");
        assertTrue(AppTestSupport.waitFor(() -> !server.store().orders.isEmpty(), 5000));
        AppTestSupport.settle(500);
        assertEquals(300, server.store().user(10000001L).balance);
        assertTrue(BillingClient.getOwnedForTest().isEmpty());
        assertEquals(Long.valueOf(300), UserSession.getInstance().getUserInfo().getBalance());

        // A purchase the test sets: consumed, receipt submitted, order reported, balance updated.
        BillingClient.setPurchasedForTest("busa_d100");
        row(products, 0).findViewById(app.router.ViewIds.itemContainer).performClick();
        payWith("google");
        assertTrue(AppTestSupport.waitFor(() -> server.store().user(10000001L).balance == 400, 8000));
        assertTrue(AppTestSupport.waitFor(() -> UserSession.getInstance().getUserInfo().getBalance() == 400, 8000));
        assertTrue(BillingClient.getOwnedForTest().isEmpty());
        assertTrue(UserInfoCache.getReceipts().isEmpty());
        com.jeremyliao.liveeventbus.LiveEventBus.get("us_google_order_reported").post("report");
        assertTrue(AppTestSupport.waitFor(() -> UserInfoCache.getUnreportedOrders().isEmpty(), 5000));
    }
}
