/*
 * Drives the app's purchase paths under Robolectric against a local backend and a billing client
 * whose outcome each test sets. The paths are buying diamonds from the profile's balance dialog,
 * buying VIP from the privilege dialog, paging the diamond history, low-balance prompts and VIP
 * gates. main signs in and opens the main screen. payWith and sheetChannels wait for the newest
 * showing dialog that holds a channel list. row lays out a dialog's list by hand, because dialog
 * windows are never laid out, and then returns the view at a position. Billing state is reset
 * before and after every test, so a purchase set in one test cannot reach another.
 */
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
import app.dialog.BonusHintDialog;
import app.dialog.ConfirmDialog2;
import app.dialog.PaymentSheet;
import app.dialog.VipDialog;
import app.dialog.VipPrivilegeDialog;
import app.dialog2.PurchaseDialog;
import app.dialog2.RewardDialog;
import app.res.ids.Ids;
import com.chat.base.busa.usbean.common.UsOfficialMessage;
import com.chat.tump.busa.uhomes.UsActPublishFeed;
import com.chat.tump.busa.umines.UsDiamondDetailAct;
import com.chat.tump.busa.uvideos.UsVideoFinishDiamondLackAct;
import com.jeremyliao.liveeventbus.LiveEventBus;
import standin.backend.Store;
import app.payment.UserInfoCache;
import app.payment.UserSession;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // Reset before the backend starts, so no purchased product set by an earlier test makes
        // the first billing flow paid.
        BillingClient.resetForTest();
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        BillingClient.resetForTest();
        server.stop();
    }

    /**
     * setup() runs create, start and resume; settling 300 ms lets startup requests and their
     * dialogs finish before the test taps anything.
     */
    static UsActMain main(BackendServer server, long uid) {
        Intent intent = AppTestSupport.signIn(server, uid);
        UsActMain main = Robolectric.buildActivity(UsActMain.class, intent).setup().get();
        AppTestSupport.settle(300);
        return main;
    }

    /** The row at a position of a list inside a dialog (laid out first: dialog windows are not). */
    static View row(RecyclerView list, int position) {
        // Width is exactly 1080 and height at most 4000, so only rows that fit are created;
        // findViewByPosition returns null for any position that was not laid out.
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
            // Comparing the two booleans picks "Google Play" when the id is "google"; for any
            // other id it picks the first row whose name is not "Google Play".
            if (channelId.equals("google") == "Google Play".contentEquals(name.getText())) {
                item.findViewById(app.router.ViewIds.channelItem).performClick();
                return;
            }
        }
        // Reached only when no row matched, so the test fails instead of silently paying nothing.
        throw new AssertionError("no channel " + channelId);
    }

    @Test
    public void buyDiamondsFromProfileUnpaidThenPaid() {
        UsActMain main = main(server, 10000001L);
        main.navigationView.selectTab(3);
        AppTestSupport.settle(300);
        // This profile control opens the balance dialog, whose product list stays in use for both
        // purchases below.
        main.findViewById(R.id.rl).performClick();
        Dialog balance = ShadowDialog.getLatestDialog();
        assertTrue(balance instanceof BalanceDialog);
        RecyclerView products = balance.findViewById(app.router.ViewIds.viewIdLowerC0);

        // Billing answers unpaid: an order is made, nothing is owned, the balance stays.
        row(products, 0).findViewById(app.router.ViewIds.itemContainer).performClick();
        payWith("google");
        // The order's loading dialog closes once its answer has launched the billing flow, which
        // must end before the test sets the next flow paid.
        Dialog ordering = ShadowDialog.getLatestDialog();
        // The order must exist on the server and its loading dialog must be closed, so the unpaid
        // flow is over before a paid one is set.
        assertTrue(AppTestSupport.waitFor(() -> !server.store().orders.isEmpty() && !ordering.isShowing(), 5000));
        // 300 is the account's starting balance; it stays because the unpaid flow credited
        // nothing.
        assertTrue(AppTestSupport.waitFor(() -> Long.valueOf(300).equals(UserSession.getInstance().getUserInfo().getBalance()), 5000));
        assertEquals(300, server.store().user(10000001L).balance);
        // An unpaid flow leaves no owned purchase to consume.
        assertTrue(BillingClient.getOwnedForTest().isEmpty());
        assertEquals(Long.valueOf(300), UserSession.getInstance().getUserInfo().getBalance());

        // A purchase the test sets: consumed, receipt submitted, order reported, balance updated.
        BillingClient.setPurchasedForTest("busa_d100");
        // The balance dialog is still open, so the same first product row is tapped again, now
        // with billing set to pay.
        row(products, 0).findViewById(app.router.ViewIds.itemContainer).performClick();
        payWith("google");
        // The d100 package adds 100 diamonds: 300 + 100 = 400 on the server first, then in the
        // local session.
        assertTrue(AppTestSupport.waitFor(() -> server.store().user(10000001L).balance == 400, 8000));
        assertTrue(AppTestSupport.waitFor(() -> UserSession.getInstance().getUserInfo().getBalance() == 400, 8000));
        // The dialog's own balance text refreshes to the new amount without being reopened.
        assertTrue(AppTestSupport.waitFor(() -> "400".equals(((TextView) balance.findViewById(app.router.ViewIds.viewIdC0)).getText().toString()), 5000));
        // The paid order reaches the phone as the official account's message: the reward shows.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog, 5000));
        // The reward text joins the package's diamonds and the bonus: 100 diamonds and no bonus
        // give "100+0".
        assertEquals("100+0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.a43)).getText().toString());
        assertTrue(BillingClient.getOwnedForTest().isEmpty());
        // Once the purchase is consumed and the receipt submitted, neither is left in local
        // storage.
        assertTrue(UserInfoCache.getReceipts().isEmpty());
        // Posting this event triggers the report of pending orders; the wait below holds until
        // that list is empty.
        com.jeremyliao.liveeventbus.LiveEventBus.get("us_google_order_reported").post("report");
        assertTrue(AppTestSupport.waitFor(() -> UserInfoCache.getUnreportedOrders().isEmpty(), 5000));
    }

    @Test
    public void vipPrivilegeDialogBuysVipThroughTheSheet() {
        UsActMain main = main(server, 10000001L);
        assertFalse(UserSession.getInstance().isVip());
        main.navigationView.selectTab(3);
        AppTestSupport.settle(300);
        main.findViewById(R.id.s2).performClick();
        Dialog privileges = ShadowDialog.getLatestDialog();
        assertTrue(privileges instanceof VipPrivilegeDialog);
        RecyclerView products = privileges.findViewById(app.router.ViewIds.productMembers);
        // The privilege dialog lists exactly two VIP products.
        assertEquals(2, products.getAdapter().getItemCount());

        BillingClient.setPurchasedForTest("busa_vip30");
        row(products, 0).findViewById(app.router.ViewIds.itemContainer).performClick();
        payWith("google");
        // A VIP purchase moves the expiry past the server's clock, checked against the store's own
        // now().
        assertTrue(AppTestSupport.waitFor(() -> server.store().user(10000001L).vipExpire > server.store().now(), 8000));
        assertTrue(AppTestSupport.waitFor(() -> UserSession.getInstance().isVip(), 8000));
        // Buying VIP leaves the diamond balance at its starting 300.
        assertEquals(300, server.store().user(10000001L).balance);
    }

    @Test
    public void diamondHistoryPagesTheServerFlow() {
        // Twenty-four paid orders against a page size of 20 give a full first page with more to
        // load, then four on the second.
        for (int i = 0; i < 24; i++) {
            Store.Order order = new Store.Order();
            order.orderId = "T" + i;
            order.uid = 10000001L;
            order.productId = "d100";
            server.store().orders.put(order.orderId, order);
            // Paying each order makes it an entry of the account's diamond flow that the history
            // screen pages through.
            server.store().payOrder(order.orderId);
        }
        UsActMain main = main(server, 10000001L);
        main.navigationView.selectTab(3);
        AppTestSupport.settle(300);
        main.findViewById(R.id.rm).performClick();
        // launchNext builds the activity that the tap started.
        UsDiamondDetailAct detail = (UsDiamondDetailAct) AppTestSupport.launchNext();
        assertNotNull(detail);
        assertTrue(AppTestSupport.waitFor(() -> detail.flowItems.size() == 20, 5000));
        assertTrue(detail.hasMore);
        RecyclerView list = detail.findViewById(Ids.recyclerView);
        // The label must equal the text after '#' in the first entry of string array a.
        assertEquals(detail.getResources().getStringArray(R.array.a)[0].split("#")[1],
                ((TextView) row(list, 1).findViewById(R.id.a6l)).getText().toString());
        // The loading row at the end asks for the next page when tapped.
        list.scrollToPosition(detail.items.size() - 1);
        // The last position is the loading row. row() lays the list out after the scroll, so that
        // position exists as a view to tap.
        row(list, detail.items.size() - 1).findViewById(R.id.a4u).performClick();
        // 20 + 4 = 24 entries after the second page, and hasMore turns false because that page was
        // short.
        assertTrue(AppTestSupport.waitFor(() -> detail.flowItems.size() == 24, 5000));
        assertFalse(detail.hasMore);
        // Each seeded order was a d100 package, so each flow entry is 100 diamonds.
        assertEquals(100, detail.flowItems.get(0).getDiamond().intValue());
    }

    @Test
    public void lowBalancePromptsOpenThePurchasePath() {
        // A new account (60 diamonds, nothing spent) gets the bonus hint on the main screen.
        server.store().user(10000003L).balance = 60;
        // The balance is set before sign-in, so the main screen sees 60 diamonds at startup.
        UsActMain main = main(server, 10000003L);
        // The shown-dialog history is searched because other dialogs may open after the bonus
        // hint.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BonusHintDialog));

        // The home page's first-recharge button: the server's offer, then the sheet for it.
        main.findViewById(R.id.qi).performClick();
        // The offer comes from the server, so the purchase dialog appears only after that answer.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PurchaseDialog, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.g8).performClick();
        RecyclerView channels = sheetChannels();
        // The sheet offers two payment channels here.
        assertEquals(2, channels.getAdapter().getItemCount());

        // A purchase confirmed by the server shows its reward.
        UsOfficialMessage paid = new UsOfficialMessage();
        paid.setType(0);
        paid.setProductId("d300");
        paid.setBonus(20);
        // A message on this key opens the reward dialog; d300 with a bonus of 20 shows "300+20".
        LiveEventBus.get("us_update_user_info_local").post(paid);
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog, 3000));
        assertEquals("300+20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.a43)).getText().toString());

        // The call-end screen of a short balance offers packages; its buy button opens the sheet.
        PaymentSheet.lastClickTime = 0;
        // lastClickTime is cleared just before this, so the time of the earlier sheet tap is not
        // carried into this one.
        UsVideoFinishDiamondLackAct.launch(true, "Lucia", 20000001L, "", null, false);
        android.app.Activity lack = AppTestSupport.launchNext();
        lack.findViewById(R.id.gz).performClick();
        assertNotNull(sheetChannels());
    }

    static RecyclerView sheetChannels() {
        // Same wait as payWith, but it returns the channel list so the caller can inspect it
        // instead of paying.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(app.R.id.channelList) != null, 5000));
        return ShadowDialog.getLatestDialog().findViewById(app.R.id.channelList);
    }

    @Test
    public void vipGatesRefuseAUserWithoutVip() {
        // The demo account starts without VIP, which is what the gates below require.
        UsActMain main = main(server, 10000001L);
        // Publishing a feed asks a non-VIP for VIP first; the card opens the VIP sheet, unpaid.
        UsActPublishFeed publish = Robolectric.buildActivity(UsActPublishFeed.class).setup().get();
        // The VIP prompt opens while the publish screen starts, so a short settle is enough before
        // looking for it.
        AppTestSupport.settle(200);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof VipDialog));
        VipDialog vip = (VipDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof VipDialog).findFirst().get();
        vip.findViewById(app.R.id.vipCard1).performClick();
        payWith("google");
        // Billing was reset and never set to pay, so after the flow runs no VIP is granted and the
        // expiry stays 0.
        AppTestSupport.settle(800);
        assertEquals(0, server.store().user(10000001L).vipExpire);
        assertFalse(UserSession.getInstance().isVip());
        // The privilege dialog's upgrade button asks a non-VIP to buy instead of closing.
        main.navigationView.selectTab(3);
        AppTestSupport.settle(300);
        main.findViewById(R.id.s2).performClick();
        Dialog privileges = ShadowDialog.getLatestDialog();
        privileges.findViewById(app.router.ViewIds.closeIcon).performClick();
        // For a non-VIP the close icon does not dismiss the privilege dialog; it opens a confirm
        // dialog on top asking them to buy.
        assertTrue(privileges.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
    }
}
