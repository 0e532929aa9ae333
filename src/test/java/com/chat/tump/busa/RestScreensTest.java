/*
 * Covers the remaining screens reached from the main activity, each test against a fresh backend:
 * the About page (version, links, logout, account deletion), the web screen and its script bridge,
 * the lottery game, help setup, assorted dialogs, and the custom views. Most tests sign in and
 * open the main activity through PaymentsTest.main, then click through to the screen under test.
 * They check UI state, the backend store and the saved auth token together, so a screen change
 * that skips the server, or the reverse, fails.
 */
package com.chat.tump.busa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chat.tump.busa.sucode.BezierCurveView;
import com.chat.tump.busa.sucode.PatternView;
import com.chat.tump.busa.sucode.PercentageCircleView;
import com.chat.tump.busa.sucode.RadarInfiniteLoadingView;
import com.chat.tump.busa.sucode.WaveView;
import com.chat.tump.busa.umines.UsActAboutUs;
import com.chat.tump.busa.umines.UsActGame;
import com.chat.tump.busa.umines.UsWebViewAct;
import com.chat.tump.busa.umsgs.UsMessageChatAct;
import com.chat.tump.busa.usplashs.UsActMain;
import com.chat.tump.busa.usplashs.UsActSplash;

import net.aihelp.init.AIHelpSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.busa.api.ServerConfig;
import app.chat.message.MatchPrefs;
import app.dialog.AnimDialog;
import app.dialog.DiamondDialog;
import app.dialog.FeedbackDialog;
import app.dialog.MessageDialog;
import app.dialog.PolicyDialog;
import app.dialog2.ActionDialog;
import app.payment.DialogManager;
import app.payment.HelpService;
import app.payment.UserSession;
import app.router.ActivityRouter;
import app.sign.SignHelper;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RestScreensTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Signs in, opens the main activity and selects tab 3, the profile tab whose rows the tests
     * click. A 300 ms settle lets the tab finish switching.
     */
    private UsActMain profile(long uid) {
        UsActMain main = PaymentsTest.main(server, uid);
        main.navigationView.selectTab(3);
        AppTestSupport.settle(300);
        return main;
    }

    @Test
    public void aboutShowsVersionLinksSignatureLogoutAndDelete() {
        UsActMain main = profile(10000001L);
        main.findViewById(R.id.ry).performClick();
        UsActAboutUs about = (UsActAboutUs) AppTestSupport.launchNext();
        // The version text is R.string.i7 formatted with the app version from UserSession.
        assertEquals(about.getString(R.string.i7, UserSession.getInstance().getAppVersion()), about.versionText.getText().toString());
        // A newer version from the server, with a suffix, offers the update.
        UserSession.getInstance().getBasicData().setVersionName("1.0.1-beta");
        about.serviceView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);

        about.privacyView.performClick();
        Intent web = AppTestSupport.awaitStarted(UsWebViewAct.class, 2000);
        // The web screen gets its URL in the extra named "us_MainActivity_UserId".
        assertEquals(ServerConfig.termsUrl(), web.getStringExtra("us_MainActivity_UserId"));
        about.termsView.performClick();
        web = AppTestSupport.awaitStarted(UsWebViewAct.class, 2000);
        assertEquals(ServerConfig.privacyPolicyUrl(), web.getStringExtra("us_MainActivity_UserId"));

        // Ten taps on the logo within 8 s toast the signing key hash.
        for (int i = 0; i < 10; i++) about.logoView.performClick();
        // Appending "=" and swapping '-' and '_' for '+' and '/' turns a URL-safe Base64 value
        // into the standard alphabet with padding, which is the form the toast is expected to
        // show.
        String signature = (SignHelper.getSignature(about) + "=").replace("-", "+").replace("_", "/");
        assertEquals(signature, ShadowToast.getTextOfLatestToast());

        // Log out: the server ends the session, the saved token goes, the splash comes back.
        String token = MatchPrefs.getAuthToken().getAccessToken();
        about.logoutView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionDialog);
        // a3z confirms the ActionDialog. Logout then has to remove the token on the server, clear
        // it locally, start the splash and finish the main activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.a3z).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !server.store().tokens.containsKey(token), 5000));
        assertNotNull(AppTestSupport.awaitStarted(UsActSplash.class, 3000));
        assertNull(MatchPrefs.getAuthToken());
        assertTrue(main.isFinishing());

        // Deleting the account asks first, then signs out locally and relaunches.
        UsActMain again = profile(10000001L);
        UsActAboutUs about2 = Robolectric.buildActivity(UsActAboutUs.class).setup().get();
        about2.deleteAccountView.performClick();
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.rightButton).performClick();
        // Idling the main looper for one second runs the steps queued after the confirmation,
        // before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(about2.isFinishing());
        assertEquals(about2.getString(R.string.mi), ShadowToast.getTextOfLatestToast());
        assertNull(MatchPrefs.getAuthToken());
        assertTrue(again.isFinishing());
    }

    @Test
    public void webScreenLoadsTheUrlAndClosesFromThePage() {
        PaymentsTest.main(server, 10000001L);
        String url = ServerConfig.termsUrl();
        ActivityRouter.instance.openWeb("Terms", url);
        UsWebViewAct web = (UsWebViewAct) AppTestSupport.launchNext();
        // The title passed to openWeb must appear on screen, and the WebView must have loaded the
        // exact URL.
        assertTrue(AppTestSupport.visibleTexts(web).contains("Terms"));
        WebView view = web.findViewById(app.res.ids.Ids.webView);
        assertEquals(url, Shadows.shadowOf(view).getLastLoadedUrl());
        // Gets the object the page's script sees as "appActivity" and calls its close() as a page
        // would. setAccessible allows the call even if the bridge's class is not public, and
        // reflection failures become assertion failures.
        Object bridge = Shadows.shadowOf(view).getJavascriptInterface("appActivity");
        try {
            java.lang.reflect.Method close = bridge.getClass().getMethod("close");
            close.setAccessible(true);
            close.invoke(bridge);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertTrue(web.isFinishing());
    }

    /**
     * Waits up to 3 s for an activity of this class to be started, then builds and sets it up from
     * that intent.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        Intent intent = AppTestSupport.awaitStarted(cls, 3000);
        assertNotNull(intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private UsActGame game(long uid) {
        UsActMain main = profile(uid);
        // The rp row on the profile tab opens the game.
        main.findViewById(R.id.rp).performClick();
        UsActGame game = (UsActGame) AppTestSupport.launchNext();
        assertNotNull(game);
        return game;
    }

    @Test
    public void lotteryLoadsWinningsAndSpinsForTenDiamonds() {
        UsActGame game = game(10000001L);
        // Children in the flipper mean the winnings list has loaded.
        assertTrue(AppTestSupport.waitFor(() -> game.flipper.getChildCount() > 0, 5000));
        game.spinButton.performClick();
        // One spin costs 10: the server's totalCost goes from 0 to 10.
        assertTrue(AppTestSupport.waitFor(() -> server.store().user(10000001L).totalCost == 10, 5000));
        AppTestSupport.settle(200);
        // Runs 4 s of queued main-thread work so the steps after the spin finish before the
        // balances are compared.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(AppTestSupport.waitFor(() -> Long.valueOf(server.store().user(10000001L).balance)
                .equals(UserSession.getInstance().getUserInfo().getBalance()), 5000));
        long serverBalance = server.store().user(10000001L).balance;
        assertTrue(game.spinButton.isEnabled());
        // Starting from 300, the spin leaves 290. Any prize lifts the server balance above 290 and
        // adds exactly one winning entry; otherwise there are none.
        assertEquals(serverBalance > 290 ? 1 : 0, game.myWinnings.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lotteryRefusesShortBalances() {
        // The server's "0000": its balance is short though the cached one is not.
        UsActGame game = game(10000001L);
        // The cached balance stays 300 while the server's drops to 5, so the refusal has to come
        // from the server's reply.
        server.store().user(10000001L).balance = 5;
        game.spinButton.performClick();
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiamondDialog, 5000));
        assertTrue(game.spinButton.isEnabled());
        assertEquals(5, server.store().user(10000001L).balance);
        assertEquals(Long.valueOf(300), UserSession.getInstance().getUserInfo().getBalance());

        // Under 10 cached: refused before asking the server.
        UserSession.getInstance().getUserInfo().setBalance(9L);
        server.store().user(10000001L).balance = 9;
        // Reset so the assertion below sees a dialog from this click, not the one from the
        // previous refusal.
        ShadowDialog.reset();
        game.spinButton.performClick();
        // Checked without waiting: a cached balance of 9 is below the cost of 10, so the spin is
        // refused locally and the server balance stays 9.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiamondDialog);
        AppTestSupport.settle(300);
        assertEquals(9, server.store().user(10000001L).balance);

        // A new user with exactly 60 and nothing spent is told first.
        UserSession.getInstance().getUserInfo().setBalance(60L);
        UserSession.getInstance().getUserInfo().setTotalCost(0L);
        game.spinButton.performClick();
        // 60 cached with nothing spent takes the new-user path, which shows a MessageDialog
        // instead of spinning.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
    }

    @Test
    public void helpIsSetUpAtSplashAndOpensFromProfile() {
        UsActMain main = profile(10000001L);
        // Help is set up during startup, so it is ready by the time the profile tab shows.
        assertTrue(AppTestSupport.waitFor(() -> HelpService.getInstance().isReady(), 3000));
        assertEquals("standin-app", AIHelpSupport.getAppId());
        int shown = AIHelpSupport.getShowConversationCount();
        main.findViewById(R.id.s3).performClick();
        // The s3 row opens exactly one help conversation.
        assertEquals(shown + 1, AIHelpSupport.getShowConversationCount());
    }

    @Test
    public void remainingDialogsShowFromTheirCallers() throws Exception {
        // The policy, once per process until agreed.
        PolicyDialog.policyShown = true;
        UsActMain main = PaymentsTest.main(server, 10000001L);
        PolicyDialog policy = (PolicyDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof PolicyDialog).findFirst().orElse(null);
        assertNotNull(policy);
        policy.findViewById(app.router.ViewIds.viewIdLowerS0).performClick();
        // Agreeing stores 666 under the key "us_dialog_policy_read_and_agree".
        assertEquals(666L, MatchPrefs.getLong(main, "us_dialog_policy_read_and_agree"));

        // Gift animations queue: the second plays when the first closes.
        File dir = new File(main.getCacheDir(), "download");
        // Empty files at these names under cache/download give DialogManager animation files to
        // find.
        dir.mkdirs();
        new File(dir, "rose.mp4").createNewFile();
        new File(dir, "car.mp4").createNewFile();
        DialogManager.getInstance().show(main, "rose.mp4");
        DialogManager.getInstance().show(main, "car.mp4");
        AnimDialog first = (AnimDialog) ShadowDialog.getLatestDialog();
        first.dismiss();
        AppTestSupport.settle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AnimDialog);
        // A different instance shows that the queued second animation replaced the closed first.
        assertTrue(ShadowDialog.getLatestDialog() != first);

        // The official account's chat offers feedback; a choice posts it and closes the chat.
        ActivityRouter.instance.openMessageChat(100001L, "Official", "");
        // 100001 is the official account. Its chat opens with a FeedbackDialog, and the
        // viewIdLowerM choice finishes the chat.
        Activity chat = open(UsMessageChatAct.class);
        assertTrue(chat instanceof UsMessageChatAct);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
        ShadowDialog.getLatestDialog().findViewById(app.router.ViewIds.viewIdLowerM).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void sucodeViewsOfTheAboutPatternDraw() {
        PaymentsTest.main(server, 10000001L);
        org.robolectric.android.controller.ActivityController<UsActAboutUs> controller =
                Robolectric.buildActivity(UsActAboutUs.class);
        // Set before setup so creation sees the value; after setup the state reads 65.
        controller.get().setPatternState(786);
        controller.setup();
        UsActAboutUs about = controller.get();
        assertEquals(65, about.getPatternState());

        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        // Each view is measured, laid out and drawn at 300x300 on a real bitmap canvas. The test
        // passes when none of them throws while drawing.
        for (View v : new View[]{new PatternView(about), new RadarInfiniteLoadingView(about), new WaveView(about),
                new BezierCurveView(about), new PercentageCircleView(about)}) {
            v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 300, 300);
            v.draw(canvas);
        }
    }
}
