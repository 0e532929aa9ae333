/*
 * Drives the video-call screens end to end under Robolectric against a BackendServer started for
 * each test, with a second RTM client acting as the anchor's side of the signalling. Each test
 * signs a user in through UsActMain and waits for the RTM login. It then places or receives a call
 * and checks two things: the Store.Call state on the server, and the events the anchor client
 * recorded in anchorEvents. Robolectric only records the activities the app starts, so each one is
 * picked up with AppTestSupport.awaitStarted and built by hand. tearDown clears the RTM and RTC
 * singletons before stopping the server, so the next test starts fresh.
 */
package com.chat.tump.busa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.chat.tump.busa.usplashs.UsActMain;
import com.chat.tump.busa.uvideos.UsVideoCalleeAct;
import com.chat.tump.busa.uvideos.UsVideoCallerAct;
import com.chat.tump.busa.uvideos.UsVideoFinishAct;
import com.chat.tump.busa.uvideos.UsVideoViewAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.payment.AppUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.payment.RtmService;
import app.router.ActivityRouter;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmClient;
import standin.backend.BackendServer;
import standin.backend.Store;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * DEMO places most calls and has enough diamonds for a 70 s call plus a gift. POOR has too few
     * diamonds to answer a call. LUCIA is the anchor.
     */
    private static final long DEMO = 10000001L, POOR = 10000003L, LUCIA = 20000001L;

    private BackendServer server;
    /**
     * Set only by anchorOnline, so it stays null in tests that never bring the anchor online.
     * tearDown checks for that.
     */
    private RtmClient anchor;
    /**
     * Every event the anchor client receives is appended here. receivedInvitation looks for a
     * RemoteInvitation, and the tests look for the strings "canceled", "refused" and "accepted".
     */
    private final List<Object> anchorEvents = new ArrayList<>();

    @Before
    public void setUp() {
        // A fresh server per test, so Store.calls and balances start from the same seed each time.
        server = AppTestSupport.startBackend();
        // Camera and microphone are granted up front, so the call screens find both permissions
        // already held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // Released before the server stops, so its RTM session ends while the server is still up.
        if (anchor != null) anchor.release();
        // The RTM login and the RTC engine are process-wide singletons, and they would otherwise
        // carry over into the next test.
        RtmService.getInstance().logout();
        app.payment.RtcService.getInstance().destroyEngine();
        server.stop();
    }

    /** Signs the user in and opens the main screen, which logs in to the call signalling. */
    private UsActMain signedIn(long uid) {
        // The signed-in intent is built for UsActMain, and setup() takes the activity through
        // create, start and resume.
        Intent main = AppTestSupport.signIn(server, uid);
        UsActMain act = Robolectric.buildActivity(UsActMain.class, main).setup().get();
        // Calls can only be placed or received once the main screen's RTM login is done, so this
        // step waits up to 5 s for it.
        assertTrue("RTM login", AppTestSupport.waitFor(() -> RtmService.getInstance().isLoggedIn(), 5000));
        return act;
    }

    /** The anchor's side of the signalling: a second RTM client that records what reaches it. */
    private RtmClient anchorOnline(long uid) throws Exception {
        anchor = AppTestSupport.anchorOnline(uid, anchorEvents);
        return anchor;
    }

    private RemoteInvitation receivedInvitation() {
        // The result of waitFor is ignored. If no invitation came within 5 s, the method returns
        // null and the caller's assertNotNull fails.
        AppTestSupport.waitFor(() -> anchorEvents.stream().anyMatch(e -> e instanceof RemoteInvitation), 5000);
        for (Object e : anchorEvents) if (e instanceof RemoteInvitation) return (RemoteInvitation) e;
        return null;
    }

    /** Moves the main looper's clock on (posted delays), then lets answers arrive. */
    private static void looperTime(long millis) {
        // Runs every runnable posted on the main looper with a delay up to millis, e.g. the 3 s
        // wait before the chat opens. settle(100) then lets replies from the server arrive.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        AppTestSupport.settle(100);
    }

    private Store.Call lastCall() {
        Store.Call last = null;
        // Keeps whatever the map yields last. The tests call this only when the call just placed
        // is the one they need.
        for (Store.Call c : server.store().calls.values()) last = c;
        return last;
    }

    /** The anchor rings the signed-in user: the server's call, then the RTM invitation. */
    private Store.Call anchorRings(long userUid) throws Exception {
        // The server's call is created first, so its channelId and calleeToken exist for the
        // invitation.
        Store.Call call = server.store().inviteCall(LUCIA, userUid);
        LocalInvitation inv = anchor.getRtmCallManager().createLocalInvitation(String.valueOf(userUid));
        // The channel name is derived with the same AppUtils.buildBusaKey the app uses, so the
        // invitation points at the server's call.
        inv.setChannelId(AppUtils.buildBusaKey(call.channelId));
        // The content carries the callee token and the caller profile as JSON.
        inv.setContent("{\"calleeToken\":\"" + call.calleeToken + "\",\"nickName\":\"Lucia\",\"age\":24,\"gender\":0}");
        // The null callback means the anchor side ignores the send result. Arrival is checked
        // through the screen that opens.
        anchor.getRtmCallManager().sendLocalInvitation(inv, null);
        return call;
    }

    private UsVideoCallerAct placeCallToLucia(Activity from) {
        // openVideoCaller returns false when it refuses the call, as
        // callRefusalsSelfOfflineAndBusyCallee shows. The screen it starts is caught by
        // awaitStarted and built here.
        assertTrue(ActivityRouter.instance.openVideoCaller(from, 0, 24, LUCIA, "avatar", "Lucia"));
        Intent intent = AppTestSupport.awaitStarted(UsVideoCallerAct.class, 3000);
        assertNotNull(intent);
        return Robolectric.buildActivity(UsVideoCallerAct.class, intent).setup().get();
    }

    @Test
    public void placingACallCreatesItSendsTheInvitationAndCancelEndsIt() throws Exception {
        UsActMain main = signedIn(DEMO);
        anchorOnline(LUCIA);
        UsVideoCallerAct caller = placeCallToLucia(main);

        RemoteInvitation inv = receivedInvitation();
        assertNotNull("the anchor is invited", inv);
        Store.Call call = lastCall();
        assertEquals(Store.RINGING, call.state);
        assertEquals(DEMO, call.callerId);
        // The invitation's channel must be the key built from the server call's channelId.
        // Otherwise the two sides would join different channels.
        assertEquals(AppUtils.buildBusaKey(call.channelId), inv.getChannelId());
        // The caller screen shows a waiting dialog while the anchor has not answered.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());

        // The cancel hint: the invitation is withdrawn, the server's call cancelled, the screen closed.
        waiting.findViewById(R.id.a3d).performClick();
        // Cancelling is asynchronous, so the test waits up to 5 s for the screen to finish before
        // checking the server and the anchor.
        assertTrue(AppTestSupport.waitFor(caller::isFinishing, 5000));
        assertEquals(Store.CANCELLED, call.state);
        assertTrue(anchorEvents.contains("canceled"));
    }

    @Test
    public void incomingCallRefusedEndsItAndAcceptedOpensTheVideoChat() throws Exception {
        signedIn(DEMO);
        anchorOnline(LUCIA);

        // First ring: refused through the button R.id.ql. The server marks the call REJECTED and
        // the anchor receives "refused".
        Store.Call first = anchorRings(DEMO);
        Intent ringing = AppTestSupport.awaitStarted(UsVideoCalleeAct.class, 3000);
        assertNotNull(ringing);
        UsVideoCalleeAct callee = Robolectric.buildActivity(UsVideoCalleeAct.class, ringing).setup().get();
        callee.findViewById(R.id.ql).performClick();
        assertTrue(AppTestSupport.waitFor(callee::isFinishing, 5000));
        assertEquals(Store.REJECTED, first.state);
        assertTrue(AppTestSupport.waitFor(() -> anchorEvents.contains("refused"), 2000));

        // Second ring: a new server call with its own channelId. The test checks that the chat
        // opens on this call and not on the first.
        Store.Call second = anchorRings(DEMO);
        UsVideoCalleeAct answering = Robolectric.buildActivity(UsVideoCalleeAct.class,
                AppTestSupport.awaitStarted(UsVideoCalleeAct.class, 3000)).setup().get();
        answering.findViewById(R.id.of).performClick();
        // The chat opens 3 s after the app has the server's accept.
        assertTrue(AppTestSupport.waitFor(() -> answering.accepted, 5000));
        looperTime(3000);
        Intent chat = AppTestSupport.awaitStarted(UsVideoViewAct.class, 6000);
        assertNotNull("the video chat opens", chat);
        assertEquals(Store.ACCEPTED, second.state);
        // The chat screen gets the server's channelId as an extra, and it must match the accepted
        // call.
        assertEquals(second.channelId, chat.getLongExtra("us_chat_channelId", 0));
        assertTrue(anchorEvents.contains("accepted"));
    }

    @Test
    public void afterSigningOutAnotherUserReceivesCalls() throws Exception {
        UsActMain first = signedIn(POOR);
        // The re-login event makes the main screen finish. The test then checks that the RTM
        // session follows the next sign-in, not the first.
        LiveEventBus.get("us_re_login_event").post("relogin");
        assertTrue(AppTestSupport.waitFor(first::isFinishing, 3000));
        signedIn(DEMO);
        anchorOnline(LUCIA);
        anchorRings(DEMO);
        // A longer 8 s wait, because this login comes after a sign-out.
        assertNotNull(AppTestSupport.awaitStarted(UsVideoCalleeAct.class, 8000));
    }

    @Test
    public void poorUserCannotAnswerACall() throws Exception {
        signedIn(POOR);
        anchorOnline(LUCIA);
        Store.Call call = anchorRings(POOR);
        UsVideoCalleeAct callee = Robolectric.buildActivity(UsVideoCalleeAct.class,
                AppTestSupport.awaitStarted(UsVideoCalleeAct.class, 3000)).setup().get();
        callee.findViewById(R.id.of).performClick();
        // The diamond dialog instead of an answer; the call keeps ringing.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        // No accept reached the anchor, the server call is still RINGING and the ringing screen
        // stays open.
        assertFalse(anchorEvents.contains("accepted"));
        assertEquals(Store.RINGING, call.state);
        assertFalse(callee.isFinishing());
    }

    /** The user calls the anchor, the anchor answers (server and signalling) and joins the channel. */
    private UsVideoViewAct connectedCall(long anchorUid) throws Exception {
        UsActMain main = signedIn(DEMO);
        anchorOnline(anchorUid);
        assertTrue(ActivityRouter.instance.openVideoCaller(main, 0, 24, anchorUid, "avatar", "Anchor"));
        Robolectric.buildActivity(UsVideoCallerAct.class, AppTestSupport.awaitStarted(UsVideoCallerAct.class, 3000)).setup();
        RemoteInvitation inv = receivedInvitation();
        Store.Call call = lastCall();
        // Both fields are set while the store's monitor is held, so code that locks the store sees
        // them change together. This takes the server's side of the anchor's answer.
        synchronized (server.store()) {
            call.state = Store.ACCEPTED;
            call.accepted = server.store().now();
        }
        // The RTM accept is what moves the caller screen on to UsVideoViewAct.
        anchor.getRtmCallManager().acceptRemoteInvitation(inv, null);
        Intent chat = AppTestSupport.awaitStarted(UsVideoViewAct.class, 3000);
        assertNotNull("the video chat opens", chat);
        UsVideoViewAct view = Robolectric.buildActivity(UsVideoViewAct.class, chat).setup().get();
        // A second RTC engine joins the same channel as the anchor, so the chat screen gets a
        // remote user and its video. The casted uid, e.g. 20000001, fits in an int.
        RtcEngine remote = RtcEngine.create(RuntimeEnvironment.getApplication(), "test-app", new IRtcEngineEventHandler() { });
        remote.enableVideo();
        remote.joinChannel("token", AppUtils.buildBusaKey(call.channelId), null, (int) anchorUid);
        // Gives the join time to reach the chat screen before the test inspects its views.
        AppTestSupport.settle(1500);
        return view;
    }

    private static void hangUp(UsVideoViewAct view) {
        // The first click opens a confirmation dialog, and the click inside it confirms the
        // hang-up.
        view.findViewById(R.id.pb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gu).performClick();
    }

    @Test
    public void inCallTimerRemoteViewGiftFollowAndHangUpToTheFinishScreen() throws Exception {
        UsVideoViewAct view = connectedCall(LUCIA);
        Store.Call call = lastCall();
        FrameLayout remoteView = view.findViewById(R.id.j0);
        // One child means the remote user's video view was attached once the anchor joined.
        assertEquals(1, remoteView.getChildCount());
        assertTrue(((com.chat.tump.busa.uviews.UsChronometer) view.findViewById(R.id.a3_)).getTimeCount() > 0);

        // A gift from the panel: charged on the server, counted on the call.
        view.findViewById(R.id.gt).performClick();
        // The gift panel's child at index 1 is its ViewPager. Page 0 is instantiated directly to
        // get the GridView without laying the panel out.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) view.findViewById(R.id.mu)).getChildAt(1);
        GridView grid = (GridView) pager.getAdapter().instantiateItem(pager, 0);
        View first = grid.getAdapter().getView(0, null, grid);
        first.findViewById(app.router.ViewIds.giftItem).performClick();
        // One 10-diamond gift is recorded on the call and charged to DEMO, leaving 290.
        assertTrue(AppTestSupport.waitFor(() -> call.giftDiamond == 10, 5000));
        assertEquals(290, server.store().user(DEMO).balance);

        View follow = view.findViewById(R.id.gs);
        assertTrue(AppTestSupport.waitFor(() -> follow.getVisibility() == View.VISIBLE, 3000));
        follow.performClick();
        assertTrue(AppTestSupport.waitFor(() -> follow.getVisibility() == View.GONE, 3000));

        // Moves the server's clock 70 s on, so billing at hang-up sees a 70 s call rather than the
        // few real seconds the test took.
        server.store().advanceTime(70_000);
        hangUp(view);
        Intent finish = AppTestSupport.awaitStarted(UsVideoFinishAct.class, 5000);
        assertNotNull(finish);
        assertEquals(Store.COMPLETED, call.state);
        // The call cost 120 diamonds (290 before hang-up, 170 after), and the finish screen shows
        // that 120.
        assertEquals(170, server.store().user(DEMO).balance);
        UsVideoFinishAct done = Robolectric.buildActivity(UsVideoFinishAct.class, finish).setup().get();
        assertEquals("120", ((android.widget.TextView) done.findViewById(R.id.a3t)).getText().toString());
        // Already followed in the call: the follow button stays hidden.
        AppTestSupport.settle(500);
        assertEquals(View.GONE, done.findViewById(R.id.p8).getVisibility());
    }

    @Test
    public void callThatSpendsTheBalanceEndsOnTheRechargeScreen() throws Exception {
        UsVideoViewAct view = connectedCall(LUCIA);
        // A 280 s call leaves DEMO's balance at 0, and the hang-up then leads to
        // UsVideoFinishDiamondLackAct instead of the usual finish screen.
        server.store().advanceTime(280_000);
        hangUp(view);
        Intent lack = AppTestSupport.awaitStarted(com.chat.tump.busa.uvideos.UsVideoFinishDiamondLackAct.class, 5000);
        assertNotNull(lack);
        assertEquals(0, server.store().user(DEMO).balance);
        Activity screen = Robolectric.buildActivity(com.chat.tump.busa.uvideos.UsVideoFinishDiamondLackAct.class, lack).setup().get();
        AppTestSupport.settle(300);
        // Following the anchor from the recharge screen hides its follow button once the server
        // confirms.
        screen.findViewById(R.id.p8).performClick();
        assertTrue(AppTestSupport.waitFor(() -> screen.findViewById(R.id.p8).getVisibility() == View.GONE, 3000));
        // Recharge: the payment sheet opens once the server's pay channels arrive.
        screen.findViewById(R.id.gz).performClick();
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void virtualVideoCallIsAnsweredAndPlayedThroughTheCache() {
        UsActMain main = signedIn(DEMO);
        // The bean is built the way a message would carry it, with resUrl on the test server.
        // Posting it on the download-success event starts the mock ringing screen.
        com.chat.base.busa.usbean.msg.UsMessageVideoBean video = app.payment.GsonHelper.getInstance().fromJson(
                "{\"uid\":\"20000001\",\"resUrl\":\"" + server.baseUrl() + "/media/lucia_1.mp4\",\"nickName\":\"Lucia\",\"age\":\"24\"}",
                com.chat.base.busa.usbean.msg.UsMessageVideoBean.class);
        com.jeremyliao.liveeventbus.LiveEventBus.get("us_message_download_virtual_video_success").post(video);
        Intent ringing = AppTestSupport.awaitStarted(com.chat.tump.busa.uvideos.UsMockCalleeAct.class, 3000);
        assertNotNull(ringing);
        Activity callee = Robolectric.buildActivity(com.chat.tump.busa.uvideos.UsMockCalleeAct.class, ringing).setup().get();
        assertTrue(AppTestSupport.visibleTexts(callee).contains("Lucia"));
        callee.findViewById(R.id.of).performClick();
        // The viewer opens 3 s after answering, through a posted delay that looperTime runs.
        looperTime(3000);
        Intent viewing = AppTestSupport.awaitStarted(com.chat.tump.busa.uvideos.UsMockViewAct.class, 3000);
        assertNotNull(viewing);
        Activity view = Robolectric.buildActivity(com.chat.tump.busa.uvideos.UsMockViewAct.class, viewing).setup().get();
        AppTestSupport.settle(500);
        cn.jzvd.Jzvd player = view.findViewById(R.id.r9);
        // The player must be given MediaProxy's proxied URL for resUrl, not resUrl itself, so
        // playback goes through the cache.
        assertEquals(app.payment.MediaProxy.Companion.get(view).getProxyUrl(video.getResUrl()),
                player.jzDataSource.getCurrentUrl().toString());

        view.findViewById(R.id.pb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gu).performClick();
        // Runs the posted delay before UsMockFinishAct starts.
        looperTime(600);
        assertNotNull(AppTestSupport.awaitStarted(com.chat.tump.busa.uvideos.UsMockFinishAct.class, 3000));

        // A real call within the three seconds after accepting closes the page, and no viewer opens.
        Activity second = Robolectric.buildActivity(com.chat.tump.busa.uvideos.UsMockCalleeAct.class, ringing).setup().get();
        second.findViewById(R.id.of).performClick();
        com.jeremyliao.liveeventbus.LiveEventBus.get("us_real_video_call_coming").post("coming");
        looperTime(3000);
        assertTrue(second.isFinishing());
        // awaitStarted returns null when nothing started within 300 ms.
        assertNull(AppTestSupport.awaitStarted(com.chat.tump.busa.uvideos.UsMockViewAct.class, 300));
    }

    @Test
    public void botCallFromTheServerIsShownAndDeclinedWithAStatusMessage() {
        signedIn(DEMO);
        // Asks the server for a bot video call directly, instead of waiting for the poll's own
        // timing.
        new app.chat.call.AibCallPollTask().requestAibVideo();
        Intent ringing = AppTestSupport.awaitStarted(com.chat.tump.busa.uvideos.UsAibMockCalleeAct.class, 5000);
        assertNotNull("the bot call rings", ringing);
        long bot = ringing.getLongExtra("us_callee_aib_Id", 0);
        // The id passed to the ringing screen must belong to a user the server holds as an anchor.
        assertEquals(Store.ROLE_ANCHOR, server.store().user(bot).role);
        Activity callee = Robolectric.buildActivity(com.chat.tump.busa.uvideos.UsAibMockCalleeAct.class, ringing).setup().get();
        callee.findViewById(R.id.ql).performClick();
        assertTrue(AppTestSupport.waitFor(callee::isFinishing, 3000));
        List<io.rong.imlib.model.Message> saved = new ArrayList<>();
        // Reads the IM conversation with the bot, addressed by the "global-yame" prefix plus its
        // id, to check that declining stored a call status message.
        io.rong.imlib.RongIMClient.getInstance().getHistoryMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
                "global-yame" + bot, -1, 10, new io.rong.imlib.RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                    @Override public void onSuccess(List<io.rong.imlib.model.Message> messages) { saved.addAll(messages); }
                    @Override public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) { }
                });
        assertTrue(AppTestSupport.waitFor(() -> !saved.isEmpty(), 3000));
        assertTrue(saved.get(0).getContent() instanceof com.chat.base.busa.usbean.msg.UsVideoCallStatusMessage);
    }

    private static androidx.recyclerview.widget.RecyclerView recycler(View root) {
        // Depth-first search returning the first RecyclerView under root, or null if there is
        // none.
        if (root instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView r = recycler(((android.view.ViewGroup) root).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void callHistoryPagesRecordsAndCallsBack() {
        // 22 rejected calls from LUCIA give one full page of 20 records and a second page of 2.
        for (int i = 0; i < 22; i++) {
            Store.Call c = server.store().inviteCall(LUCIA, DEMO);
            c.state = Store.REJECTED;
        }
        UsActMain main = signedIn(DEMO);
        ActivityRouter.instance.openCallHistory();
        Activity history = Robolectric.buildActivity(com.chat.tump.busa.umines.UsActCallHistory.class,
                AppTestSupport.awaitStarted(com.chat.tump.busa.umines.UsActCallHistory.class, 3000)).setup().get();
        app.profile.CallRecordFragment records = (app.profile.CallRecordFragment) ((androidx.fragment.app.FragmentActivity) history)
                .getSupportFragmentManager().findFragmentByTag(com.chat.tump.busa.umines.UsActCallHistory.class.getSimpleName());
        assertTrue(AppTestSupport.waitFor(() -> records.callRecords.size() == 20, 5000));
        // Loads the next page, which should add exactly the remaining 2 records.
        records.onLoadMore();
        assertTrue(AppTestSupport.waitFor(() -> records.callRecords.size() == 22, 5000));

        androidx.recyclerview.widget.RecyclerView list = recycler(records.getView());
        // The list is measured and laid out by hand so its rows exist as child views before the
        // test looks for the clickable row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) row = list.getChildAt(i).findViewById(R.id.om);
        assertNotNull(row);
        row.performClick();
        Intent call = AppTestSupport.awaitStarted(UsVideoCallerAct.class, 3000);
        assertNotNull("calling back from a record", call);
        // Calling back from a record opens the caller screen on the record's peer, LUCIA.
        assertEquals(LUCIA, call.getLongExtra("us_caller_calleeId", 0));
    }

    @Test
    public void callRefusalsSelfOfflineAndBusyCallee() throws Exception {
        UsActMain main = signedIn(DEMO);
        ShadowToast.reset();
        // Calling oneself is refused with a toast and no screen. The return value is false.
        assertFalse(ActivityRouter.instance.openVideoCaller(main, 0, 30, DEMO, "a", "Me"));
        assertEquals(main.getString(app.router.StringIds.cannotCallSelf), ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        // User 20000005 is offline, so the call is refused with the offline tip and no caller
        // screen starts.
        assertFalse(ActivityRouter.instance.openVideoCaller(main, 2, 27, 20000005L, "a", "Emily"));
        assertEquals(main.getString(app.router.StringIds.userOfflineTip), ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.awaitStarted(UsVideoCallerAct.class, 300));

        // The anchor is already in another call: the server's refusal is shown and the screen closes.
        Store.Call other = server.store().inviteCall(LUCIA, 10000002L);
        Thread.sleep(1100);
        UsVideoCallerAct caller = placeCallToLucia(main);
        assertTrue(AppTestSupport.waitFor(caller::isFinishing, 5000));
        // After the refusal the store still holds only the earlier call, so the server created no
        // call for DEMO.
        assertEquals(1, server.store().calls.size());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
