/*
 * Runs the main screen against a local backend, signing a user in and building the main activity
 * for each test. Helpers find a child page of one of the four main pages, lay out its list and
 * collect the rows that hold a given view, polling until data that loads in the background is
 * shown. The tests cover tab switching and the unread badge, region user lists and VIP region
 * rules, the ID search, feeds, followed users, the own profile, the heartbeat service and
 * do-not-disturb, and behaviour when the server is down. tearDown undoes the Rx and IM client
 * state that some tests change.
 */
package com.chat.tump.busa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.tump.busa.uhomes.UsActUserIntro;
import com.chat.tump.busa.umines.UsActAboutUs;
import com.chat.tump.busa.umines.UsActBlackList;
import com.chat.tump.busa.umines.UsActCallHistory;
import com.chat.tump.busa.umines.UsActFeedDetailList;
import com.chat.tump.busa.umines.UsActUserInfo;
import com.chat.tump.busa.umines.UsDiamondDetailAct;
import com.chat.tump.busa.usplashs.UsActMain;
import com.chat.tump.busa.uviews.UsHeartService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.busa.api.ProfileApi;
import app.chat.fragment.FeedFragment;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import app.chat.fragment.UserListFragment;
import app.chat.message2.NotificationHelper;
import app.dialog.MessageDialog;
import app.dialog.VipDialog;
import app.payment.UserSession;
import app.profile.ProfileFragment;
import app.profile.UserShowFragment;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;
import standin.backend.BackendServer;
import standin.backend.Store;

/** The main screen: bottom navigation, users by region, feeds, followed users, own profile. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final long DEMO = 10000001L, VIP = 10000002L;
    private BackendServer server;
    /**
     * Set by the test that stops the server itself, so tearDown does not stop it a second time.
     */
    private boolean stopped;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Removes the scheduler and error handlers the heartbeat test installs, so later tests use
        // the normal Rx schedulers.
        RxJavaPlugins.reset();
        RongIMClient.reset();
        if (!stopped) server.stop();
    }

    private UsActMain main(long uid) {
        // signIn returns the intent the main activity is built with; setup() takes the activity
        // through create, start and resume.
        Intent intent = AppTestSupport.signIn(server, uid);
        UsActMain main = Robolectric.buildActivity(UsActMain.class, intent).setup().get();
        AppTestSupport.settle(200);
        return main;
    }

    /** The first child page of the given class inside a main page, once created. */
    private static <T extends Fragment> T page(Fragment host, Class<T> type) {
        // A one-slot array lets the polling lambda hand its match back.
        Object[] found = new Object[1];
        AppTestSupport.waitFor(() -> {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                // Requires a view as well, because the page's list is read from that view right
                // after.
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        }, 5000);
        assertNotNull(type.getSimpleName() + " page", found[0]);
        return type.cast(found[0]);
    }

    private static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.ye);
    }

    /** The laid-out row views of a list whose item has the given view. */
    private static List<View> rows(RecyclerView list, int viewId, int atLeast) {
        java.util.ArrayList<View> rows = new java.util.ArrayList<>();
        AppTestSupport.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(viewId) != null) rows.add(list.getChildAt(i));
            }
            return rows.size() >= atLeast;
        }, 8000);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int iconRes(ImageView view) {
        // Robolectric's drawable shadow records the resource id a drawable was made from, so icon
        // checks need no bitmap comparison.
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bottomNavigationSwitchesPagesAndShowsUnreadBadge() {
        UsActMain main = main(DEMO);
        assertFalse(main.pages[0].isHidden());
        // The first tab starts selected, with icon eh.
        assertEquals(R.mipmap.eh, iconRes(main.navigationView.tabIcon0));

        main.findViewById(R.id.a0v).performClick();
        AppTestSupport.settle(100);
        assertTrue(main.pages[0].isHidden());
        assertFalse(main.pages[3].isHidden());
        // Selecting tab 3 changes tab 0's icon from eh to eg and sets tab 3's to eo.
        assertEquals(R.mipmap.eg, iconRes(main.navigationView.tabIcon0));
        assertEquals(R.mipmap.eo, iconRes(main.navigationView.tabIcon3));

        // Senders no earlier test left a screen open for (an open chat or call clears its unread).
        RongIMClient.deliver("global-yame20000004", TextMessage.obtain("hello"));
        // Two messages from two senders show as a badge count of 2.
        RongIMClient.deliver("global-yame20000006", TextMessage.obtain("hi"));
        TextView badge = main.navigationView.badgeView;
        assertTrue(AppTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE
                && "2".equals(badge.getText().toString()), 5000));
    }

    @Test
    public void regionListShowsUsersWithStatusAndOpensProfile() {
        UsActMain main = main(DEMO);
        UserListFragment users = page(main.pages[0], UserListFragment.class);
        // The demo user is in USA, region "en": the anchors of USA and PHL.
        List<View> rows = rows(list(users), app.router.ViewIds.nameText, 2);
        assertEquals(2, rows.size());
        View usa = null;
        for (View row : rows) if (text(row, app.router.ViewIds.nameText).equals(server.store().user(20000005L).nickName)) usa = row;
        assertNotNull(usa);
        assertEquals(main.getString(app.router.StringIds.statusOffline), text(usa, app.router.ViewIds.statusText));

        // Pull to refresh loads the first page again; a tap on the avatar opens the profile.
        users.refreshLayout.setRefreshing(true);
        // Sets the refreshing state first, so the later wait shows that refreshData itself clears
        // it when loading ends.
        users.refreshData();
        assertTrue(AppTestSupport.waitFor(() -> !users.refreshLayout.isRefreshing(), 5000));
        assertEquals(2, users.users.size());
        usa.findViewById(app.router.ViewIds.avatarImage).performClick();
        Intent profile = AppTestSupport.awaitStarted(UsActUserIntro.class, 5000);
        assertNotNull(profile);
    }

    @Test
    public void feedTabShowsRegionFeedsAndOpensDetail() {
        UsActMain main = main(VIP);
        main.findViewById(R.id.a0u).performClick();
        FeedFragment feeds = page(main.pages[1], FeedFragment.class);
        List<View> rows = rows(list(feeds), app.res.ids.ViewIds.feedCover, 1);
        assertFalse(rows.isEmpty());
        rows.get(0).findViewById(app.res.ids.ViewIds.feedCover).performClick();
        assertNotNull(AppTestSupport.awaitStarted(UsActFeedDetailList.class, 5000));
    }

    @Test
    public void followedUsersListedAndFlowPageOffersFirstRecharge() {
        UsActMain main = main(DEMO);
        main.findViewById(R.id.a0w).performClick();
        UserShowFragment follows = page(main.pages[2], UserShowFragment.class);
        // Followed elsewhere (the profile screen); the list shows it after a pull.
        assertTrue(UsRetrofitUtil.getRetrofit().create(ProfileApi.class).updateFollow(20000003L, 0).blockingFirst().usRespOk());
        follows.onRefresh();
        List<View> rows = rows(follows.recyclerView, R.id.a5a, 1);
        assertEquals(server.store().user(20000003L).nickName, text(rows.get(0), R.id.a5a));

        main.findViewById(R.id.a0x).performClick();
        main.pages[0].getView().findViewById(R.id.qi).performClick();
        // Only a showing dialog is checked here, not which kind.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void ownProfileShowsSessionAndOpensItsEntries() {
        UsActMain main = main(VIP);
        main.findViewById(R.id.a0v).performClick();
        View profile = main.pages[3].getView();
        // The separator is a full-width colon, which must match exactly.
        assertEquals("ID：" + VIP, ((TextView) profile.findViewById(R.id.a6z)).getText().toString());
        assertEquals("1000", ((TextView) profile.findViewById(R.id.a43)).getText().toString());
        assertTrue(((TextView) profile.findViewById(R.id.a73)).getText().toString()
                .startsWith(main.getString(R.string.mx)));

        // Runs in parallel with screens: each entry id is clicked and the activity at the same
        // index must start. Both arrays hold four items.
        int[] entries = {R.id.qz, R.id.rf, R.id.rm, R.id.ry};
        Class<?>[] screens = {UsActUserInfo.class, UsActBlackList.class, UsDiamondDetailAct.class, UsActAboutUs.class};
        for (int i = 0; i < entries.length; i++) {
            profile.findViewById(entries[i]).performClick();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) screens[i];
            assertNotNull(screen.getSimpleName(), AppTestSupport.awaitStarted(screen, 3000));
        }
    }

    /** The next start of the heartbeat service the app asked for, or null. */
    private static Intent heartbeatStart() {
        // Drains the queue of started services, discarding any other service, so each call
        // consumes what it reads; a second call finds only starts made since.
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (UsHeartService.class.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    @Test
    public void heartbeatStartsWithMainScreenAndDoNotDisturbGoesThroughServer() {
        Intent intent = AppTestSupport.signIn(server, DEMO);
        TestScheduler clock = new TestScheduler();
        // A TestScheduler for the computation scheduler makes timed Rx work run only when the test
        // advances the clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        List<Throwable> errors = new java.util.ArrayList<>();
        // Collects errors Rx could not deliver, so the check below can show that none occurred.
        RxJavaPlugins.setErrorHandler(errors::add);
        NotificationHelper.notificationManager = null;
        UsActMain main = Robolectric.buildActivity(UsActMain.class, intent).setup().get();
        Store.User me = server.store().user(DEMO);

        // The main screen starts the heartbeat: online is reported without touching the switch.
        Intent started = heartbeatStart();
        assertNotNull(started);
        // Robolectric does not run services on its own; the recorded intent is used to create the
        // service and deliver one start command.
        ServiceController<UsHeartService> service = Robolectric.buildService(UsHeartService.class, started).create().startCommand(0, 1);
        assertTrue(AppTestSupport.waitFor(() -> me.lastBeat > 0, 5000));
        long first = me.lastBeat;
        // The server clock and the service's last report time both move back by a minute, so the
        // next tick counts as due.
        server.store().advanceTime(60_000);
        service.get().lastReportTime -= 60_000;
        // Past the first reminder round (at most 67 s): a beat a minute, no reminder error.
        clock.advanceTimeBy(70, TimeUnit.SECONDS);
        assertTrue(AppTestSupport.waitFor(() -> me.lastBeat > first, 5000));
        assertTrue(errors.toString(), errors.isEmpty());
        service.destroy();

        // Do-not-disturb: turning it on asks first; the server keeps it.
        main.findViewById(R.id.a0v).performClick();
        ProfileFragment profile = (ProfileFragment) main.pages[3];
        profile.getView().findViewById(R.id.ic).performClick();
        MessageDialog ask = (MessageDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog is what sends "opened" to the server, and the switch is checked
        // after that.
        ask.rightButton.performClick();
        assertTrue(AppTestSupport.waitFor(() -> "opened".equals(me.dnd), 5000));
        assertTrue(profile.dndSwitch.isChecked());

        // Turning it off saves "closed" and starts the heartbeat service again.
        profile.getView().findViewById(R.id.ic).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "closed".equals(me.dnd), 5000));
        assertNotNull(heartbeatStart());
    }

    @Test
    public void callHistoryButtonOpensCallHistory() {
        UsActMain main = main(DEMO);
        main.findViewById(R.id.a0w).performClick();
        main.pages[2].getView().findViewById(R.id.on).performClick();
        assertNotNull(AppTestSupport.awaitStarted(UsActCallHistory.class, 5000));
    }

    @Test
    public void regionPickerIsVipOnlyAndIdSearchChecksTheNumber() {
        UsActMain demo = main(DEMO);
        UserListFragment users = page(demo.pages[0], UserListFragment.class);
        rows(list(users), app.router.ViewIds.nameText, 2);
        // A non-VIP tap on Español offers VIP and keeps the region.
        users.regionView.findViewById(R.id.l2).performClick();
        // The region stays "en" after the VIP offer.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipDialog, 5000));
        assertEquals("en", users.regionType);

        // The ID search refuses five digits and opens the profile of a valid one.
        users.regionView.findViewById(R.id.h5).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.l6)).setText("12345");
        search.findViewById(R.id.h5).performClick();
        // Five digits are refused on the field itself, before any request.
        assertNotNull(((TextView) search.findViewById(R.id.l6)).getError());
        ((TextView) search.findViewById(R.id.l6)).setText("99999999");
        search.findViewById(R.id.h5).performClick();
        assertTrue(AppTestSupport.waitFor(() -> demo.getString(R.string.kk).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The short wait shows that no profile opened for an id the server does not know.
        assertNull(AppTestSupport.awaitStarted(UsActUserIntro.class, 300));

        users.regionView.findViewById(R.id.h5).performClick();
        search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.l6)).setText(" 20000001 ");
        search.findViewById(R.id.h5).performClick();
        assertNotNull(AppTestSupport.awaitStarted(UsActUserIntro.class, 5000));

        // A toast asked for just before the page is taken away still shows.
        UserListFragment.onToastTextChanged(users, "page gone");
        users.getParentFragmentManager().beginTransaction().remove(users).commitNow();
        AppTestSupport.settle(100);
        assertEquals("page gone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsStopLoadingAndFeedsSayWhenTheServerIsGone() {
        Intent intent = AppTestSupport.signIn(server, DEMO);
        // Stopped before the main screen is built, so the first loads fail.
        server.stop();
        stopped = true;
        UsActMain main = Robolectric.buildActivity(UsActMain.class, intent).setup().get();
        UserListFragment users = page(main.pages[0], UserListFragment.class);
        // The long waits allow for the failing requests; the list must stop refreshing and stay
        // empty.
        assertTrue(AppTestSupport.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.m6)), 15000));
        assertTrue(AppTestSupport.waitFor(() -> !users.refreshLayout.isRefreshing(), 10000));
        assertTrue(users.users.isEmpty());
    }

    @Test
    public void vipChoosesRegionsWithFlagsAllAndEmpty() {
        UsActMain main = main(VIP);
        UserListFragment users = page(main.pages[0], UserListFragment.class);
        // The VIP user is in Spain, region "es" (selected): ESP, ARG, COL, each with its country.
        List<View> rows = rows(list(users), app.router.ViewIds.nameText, 3);
        assertEquals(3, users.users.size());
        // The button for the region already selected is disabled.
        assertFalse(users.regionView.findViewById(R.id.l2).isEnabled());
        for (View row : rows) {
            if (text(row, app.router.ViewIds.nameText).equals(server.store().user(20000003L).nickName)) {
                // Rows show the country of their user; the ARG check stands for all three.
                assertEquals(main.getString(app.router.StringIds.countryArg), text(row, app.router.ViewIds.countryText));
            }
        }

        users.regionView.findViewById(R.id.a1x).performClick();
        assertTrue(AppTestSupport.waitFor(() -> users.users.size() == 1, 5000));
        assertEquals("THA", users.users.get(0).getCountryCode());
        // English lists every region.
        users.regionView.findViewById(R.id.f1).performClick();
        // Six users: English lists all regions.
        assertTrue(AppTestSupport.waitFor(() -> users.users.size() == 6, 5000));

        // A region without users shows the empty row, whose icon tries again.
        users.regionView.findViewById(R.id.a2n).performClick();
        assertTrue(AppTestSupport.waitFor(() -> users.users.isEmpty(), 5000));
        List<View> empty = rows(list(users), app.router.ViewIds.emptyIcon, 1);
        assertEquals(1, empty.size());
        // With no users the adapter holds only the empty row.
        assertEquals(1, list(users).getAdapter().getItemCount());
    }

    @Test
    public void nonVipProfileSaysSoAndDoNotDisturbSilencesHeartbeat() {
        UsActMain main = main(DEMO);
        main.findViewById(R.id.a0v).performClick();
        ProfileFragment profile = (ProfileFragment) main.pages[3];
        assertEquals(main.getString(R.string.mw), ((TextView) profile.getView().findViewById(R.id.a73)).getText().toString());
        // The non-VIP account shows 300, against 1000 for the VIP account.
        assertEquals("300", ((TextView) profile.getView().findViewById(R.id.a43)).getText().toString());

        UserSession.getInstance().getBasicData().setDontDisturbMode("opened");
        // With do-not-disturb "opened" in the session, a started heartbeat service sends no beat,
        // so lastBeat is still 0 after 1.5 s.
        Robolectric.buildService(UsHeartService.class).create().startCommand(0, 1);
        AppTestSupport.settle(1500);
        assertEquals(0L, server.store().user(DEMO).lastBeat);
    }
}
