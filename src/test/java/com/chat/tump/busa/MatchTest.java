package com.chat.tump.busa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.chat.base.busa.usbean.vcall.UsMatchAnchorInfo;
import com.chat.tump.busa.usplashs.UsActMain;
import com.chat.tump.busa.uvideos.UsVideoMatchAct;
import com.chat.tump.busa.uvideos.UsVideoViewAct;
import com.chat.tump.busa.uviews.UsMatchResultView;
import com.chat.tump.busa.uviews.UsMatchSuccessView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.chat.message.MatchPrefs;
import app.dialog.DiamondDialog;
import app.dialog.VipDialog;
import app.payment.RtmService;
import app.router.ActivityRouter;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmClient;
import standin.backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {
    private static final long DEMO = 10000001L, POOR = 10000003L;

    private BackendServer server;
    private RtmClient anchor;
    private final List<Object> anchorEvents = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        if (anchor != null) anchor.release();
        RtmService.getInstance().logout();
        app.payment.RtcService.getInstance().destroyEngine();
        server.stop();
    }

    /**
     * The match screen plays endless animations (pulsing call button, Lottie loops), so frames are
     * paused and the main looper's clock moved on in small steps: each step runs the frames due,
     * which lift the layout barrier that would otherwise hold back posted answers.
     */
    private static boolean frames(BooleanSupplier condition, long timeoutMillis) {
        return AppTestSupport.waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        }, timeoutMillis);
    }

    /** Signs in, opens the main screen (RTM login), then the match screen the way the list opens it. */
    private UsVideoMatchAct matchScreen(long uid) {
        Robolectric.buildActivity(UsActMain.class, AppTestSupport.signIn(server, uid)).setup();
        assertTrue("RTM login", AppTestSupport.waitFor(() -> RtmService.getInstance().isLoggedIn(), 5000));
        ActivityRouter.instance.openVideoMatch();
        Intent match = AppTestSupport.awaitStarted(UsVideoMatchAct.class, 3000);
        assertNotNull(match);
        ShadowChoreographer.setPaused(true);
        UsVideoMatchAct act = Robolectric.buildActivity(UsVideoMatchAct.class, match).setup().get();
        assertTrue("a clip is matched", frames(() -> act.anchorInfo != null, 8000));
        return act;
    }

    /** Both sides like the clip: the user taps the call button, the anchor's like is what the view's timer sends. */
    private static void bothLike(UsMatchResultView view) {
        view.callButton.performClick();
        view.markPeerReady();
    }

    @Test
    public void randomMatchShowsAClipAndCallsOrSkips() throws Exception {
        UsVideoMatchAct act = matchScreen(DEMO);
        UsMatchAnchorInfo first = act.anchorInfo;
        assertEquals(server.store().user(first.getUid()).nickName, act.nickNameView.getText().toString());
        assertTrue(frames(() -> act.rightContainer.getVisibility() == View.VISIBLE
                && act.leftContainer.getVisibility() == View.GONE, 3000));
        assertEquals(View.GONE, act.getCurrentResultView().hintLayout.getVisibility());

        // Skip: the next clip slides in with the next anchor.
        UsMatchResultView shown = act.getCurrentResultView();
        assertTrue(frames(() -> shown.skipText.isClickable(), 3000));
        shown.skipText.performClick();
        assertTrue("another clip", frames(() -> act.switchCount == 2, 8000));
        UsMatchAnchorInfo second = act.anchorInfo;
        assertNotSame(first, second);
        assertEquals(second.getNickName(), act.nickNameView.getText().toString());

        // Call: both like, the call overlay opens, the server makes the call and the anchor is invited.
        anchor = AppTestSupport.anchorOnline(second.getUid(), anchorEvents);
        UsMatchResultView current = act.getCurrentResultView();
        assertTrue(frames(() -> current.skipText.isClickable(), 3000));
        bothLike(current);
        assertTrue(frames(() -> UsMatchSuccessView.isShowing, 4000));
        assertTrue("invitation", frames(() -> anchorEvents.stream().anyMatch(e -> e instanceof RemoteInvitation), 5000));
        RemoteInvitation invitation = (RemoteInvitation) anchorEvents.stream().filter(e -> e instanceof RemoteInvitation).findFirst().get();
        assertEquals(String.valueOf(DEMO), invitation.getCallerId());
        assertTrue(server.store().calls.values().stream().anyMatch(c -> c.calleeId == second.getUid()));
        anchor.getRtmCallManager().acceptRemoteInvitation(invitation, null);
        assertTrue("the video chat opens", frames(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && UsVideoViewAct.class.getName().equals(next.getComponent().getClassName());
        }, 3000));
    }

    @Test
    public void nonVipPastTheClipLimitGetsVipDialog() {
        // A non-VIP user past the clip limit sees no clip, and the call button offers VIP.
        MatchPrefs.setHeartCount(RuntimeEnvironment.getApplication(), 19);
        UsVideoMatchAct act = matchScreen(DEMO);
        UsMatchResultView view = act.getCurrentResultView();
        assertEquals(View.VISIBLE, view.hintLayout.getVisibility());
        view.callButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertFalse(view.selfReady);
    }

    @Test
    public void poorUserMatchedCallIsNotPlacedAndDiamondsOffered() {
        UsVideoMatchAct act = matchScreen(POOR);
        UsMatchResultView view = act.getCurrentResultView();
        assertTrue(frames(() -> view.skipText.isClickable(), 3000));
        bothLike(view);
        assertTrue(frames(() -> UsMatchSuccessView.isShowing, 4000));
        // Below 60 diamonds no call is made; the overlay gives up after 4 s and offers diamonds.
        assertTrue(frames(() -> ShadowDialog.getLatestDialog() instanceof DiamondDialog, 6000));
        assertTrue(server.store().calls.isEmpty());
        assertFalse(UsMatchSuccessView.isShowing);
    }
}
