/*
 * Drives the feed screens end to end against a local backend started fresh for each test, with a
 * signed-in user per test. The publishing tests open the publish page through the router, type
 * text, add a picture through the same add cell, chooser and picker result a user would use, then
 * press the title bar's right text. They check the character hint, the refusal messages and the
 * store's feed list. The list tests seed feeds straight into the store, page through the list,
 * open the detail screen, then like once and delete a feed.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chat.base.busa.usview.UsTitleBar;
import com.chat.tump.busa.uhomes.UsActPublishFeed;
import com.chat.tump.busa.umines.UsActFeedDetailList;
import com.chat.tump.busa.umines.UsActFeedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.VipDialog;
import standin.backend.BackendServer;
import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Fixed user ids the backend knows: DEMO and LUCIA are used as ordinary users and VIP as the
     * one allowed to publish.
     */
    private static final long DEMO = 10000001L, VIP = 10000002L, LUCIA = 20000001L;
    private BackendServer server;

    @Before
    public void setUp() {
        // A new backend for each test, so feeds added or deleted by one test are gone in the next.
        server = AppTestSupport.startBackend();
        // Clears recorded toasts so getTextOfLatestToast only sees toasts shown during this test.
        ShadowToast.reset();
        // Granted before any screen opens, so checks for camera and storage permission pass
        // without a prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A RecyclerView under Robolectric has no child views until it is measured and laid out, so
     * findViewHolderForAdapterPosition would return null without this call. The 4000 px height
     * leaves room for many rows at once.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    private static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private UsActPublishFeed openPublish() {
        // Navigation only asks for the activity; launchNext then builds the activity that was
        // started and returns it.
        ARouter.getInstance().build("/PublishFeedAct/ActivityUrl_PublishFeedAct").navigation();
        UsActPublishFeed page = (UsActPublishFeed) AppTestSupport.launchNext();
        assertNotNull(page);
        return page;
    }

    /** Picks one picture the way the screen does: the add cell, the chooser, the picker's result. */
    private static void pickPicture(UsActPublishFeed page, String name) throws Exception {
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        layout(grid);
        // The add cell is always the last item, so its position is item count minus one.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        // Gives the chooser dialog time to appear before it is read as the latest dialog.
        AppTestSupport.settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.a5l).performClick();
        // Takes the picker intent the chooser started and answers it with RESULT_OK and a picked
        // photo, as if the user had chosen one.
        Intent pick = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(page).receiveResult(pick, Activity.RESULT_OK, ProfileTest.pickerResult(ProfileTest.pickedPhoto(name)));
    }

    private static void clickPublish(UsActPublishFeed page) {
        ((UsTitleBar) page.findViewById(R.id.titleBar)).getTitle_bar_right_text().performClick();
    }

    @Test
    public void vipPublishesTextAndPicture() throws Exception {
        AppTestSupport.signIn(server, VIP);
        UsActPublishFeed page = openPublish();
        ((EditText) page.findViewById(R.id.contentEdit)).setText("Hello feed");
        // The asserted hint counts fit a 99-character limit: 89 left after the 10 characters of
        // "Hello feed", and 1 over for the 100 x's in the next test.
        assertEquals(String.format(page.getString(R.string.kr), 89), textOf(page, R.id.hintCount));
        pickPicture(page, "feed.png");
        // Two items: the picked picture plus the add cell.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        int before = server.store().feeds.size();
        clickPublish(page);
        // Publishing uploads and posts in the background; the page finishes only after success, so
        // the waiting is done here, before anything is asserted.
        AppTestSupport.waitFor(page::isFinishing, 15000);
        assertEquals(page.getString(R.string.ku), ShadowToast.getTextOfLatestToast());
        // Holds the store's monitor so these reads do not interleave with server code that locks
        // the same store.
        synchronized (server.store()) {
            assertEquals(before + 1, server.store().feeds.size());
            // The new feed is expected at index 0, the front of the list.
            Store.Feed f = server.store().feeds.get(0);
            assertEquals(VIP, f.uid);
            assertEquals("Hello feed", f.content);
            assertTrue(f.resUrl, f.resUrl.contains("feed_image") && f.resUrl.endsWith("#"));
        }
        // The text before "#" is the image URL; a 200 response shows the uploaded file is served.
        String url = server.store().feeds.get(0).resUrl.split("#")[0];
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void publishingNeedsPicturesAndVip() throws Exception {
        AppTestSupport.signIn(server, DEMO);
        UsActPublishFeed page = openPublish();
        AppTestSupport.settle(100);
        // Dismissed so the dialogs checked below are the ones raised by publishing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog); // shown on open for non-VIP
        ShadowDialog.getLatestDialog().dismiss();
        int before = server.store().feeds.size();

        // Too long a text, then no pictures: each refused with its message.
        ((EditText) page.findViewById(R.id.contentEdit)).setText("x".repeat(100));
        // Over the limit, the hint switches to R.string.jr and shows how far over the text is.
        assertEquals(String.format(page.getString(R.string.jr), 1), textOf(page, R.id.hintCount));
        clickPublish(page);
        // Order matters: the length check is made before the picture check, so the long text gets
        // R.string.ks and only the short text reaches R.string.kt.
        assertEquals(page.getString(R.string.ks), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ((EditText) page.findViewById(R.id.contentEdit)).setText("hi");
        clickPublish(page);
        assertEquals(page.getString(R.string.kt), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());

        // With a picture a non-VIP user gets the VIP dialog and nothing is posted.
        pickPicture(page, "feed2.png");
        clickPublish(page);
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipDialog, 5000));
        assertFalse(page.isFinishing());
        // The store count is unchanged, so nothing was posted.
        assertEquals(before, server.store().feeds.size());
    }

    /**
     * Inserts n feeds at the front of the store in order, so feed i sits at index i and any feeds
     * already there move behind them. The ids count down from 90000, so index 0 is always id
     * 90000. Each URL ends in "#", as published feeds do.
     */
    private void seedFeeds(long uid, int n) {
        synchronized (server.store()) {
            for (int i = 0; i < n; i++) {
                Store.Feed f = new Store.Feed();
                f.id = 90000 - i;
                f.uid = uid;
                f.content = "Post " + i;
                f.resUrl = server.baseUrl() + "/media/p" + i + ".png#";
                f.created = server.store().now();
                server.store().feeds.add(i, f);
            }
        }
    }

    @Test
    public void feedListPagesAndOpensDetail() {
        // Page size 20 is implied by the first load: 25 feeds give 20, then 5, after which
        // canLoadMore turns false.
        seedFeeds(LUCIA, 24); // 25 with the seed one
        AppTestSupport.signIn(server, DEMO);
        UsActFeedList.start(LUCIA);
        UsActFeedList list = (UsActFeedList) AppTestSupport.launchNext();
        AppTestSupport.waitFor(() -> list.feeds.size() == 20, 5000);
        assertEquals(20, list.feeds.size());
        assertTrue(list.canLoadMore);
        list.loadNextPage();
        AppTestSupport.waitFor(() -> list.feeds.size() == 25, 5000);
        assertEquals(25, list.feeds.size());
        assertFalse(list.canLoadMore);
        assertEquals(26, list.adapter.getItemCount()); // feeds + footer
        // The store's own feed ends up last, index 24, because seedFeeds put the 24 new ones ahead
        // of it.
        assertEquals("Sunny day in Madrid", list.feeds.get(24).getContent());

        RecyclerView rv = list.findViewById(R.id.yj);
        layout(rv);
        // Tapping position 1 must hand the whole loaded list and the index to the detail screen,
        // as the asserts on feeds and feedIndex below check.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.feedCover).performClick();
        UsActFeedDetailList detail = (UsActFeedDetailList) AppTestSupport.launchNext();
        assertNotNull(detail);
        assertEquals(25, detail.feeds.size());
        assertEquals(1, detail.feedIndex);
        assertEquals("Lucia", textOf(detail, R.id.feedTitleName));
    }

    @Test
    public void likeOnceAndDeleteOwnFeed() {
        seedFeeds(VIP, 2);
        AppTestSupport.signIn(server, VIP);
        UsActFeedList.start(VIP);
        UsActFeedList list = (UsActFeedList) AppTestSupport.launchNext();
        AppTestSupport.waitFor(() -> list.feeds.size() == 2, 5000);
        RecyclerView rv = list.findViewById(R.id.yj);
        layout(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feedCover).performClick();
        UsActFeedDetailList detail = (UsActFeedDetailList) AppTestSupport.launchNext();
        layout(detail.feedList);
        TextView like = detail.feedList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a4r);
        like.performClick();
        // The like goes to the server first, so the wait is on the store count before the label is
        // read.
        AppTestSupport.waitFor(() -> server.store().feeds.get(0).likes == 1, 5000);
        assertEquals(1, server.store().feeds.get(0).likes);
        assertEquals("1", like.getText().toString());
        AppTestSupport.settle(900); // taps closer than 800 ms are dropped
        like.performClick(); // a second like is refused
        assertEquals(detail.getString(R.string.r0), ShadowToast.getTextOfLatestToast());
        // Still 1 after the refused second tap.
        assertEquals(1, server.store().feeds.get(0).likes);

        // The delete button is visible because the feed belongs to the signed-in user.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.feedTitleDelete).getVisibility());
        detail.findViewById(R.id.feedTitleDelete).performClick();
        // Confirms the delete dialog; the feed then leaves both the detail list (2 to 1) and the
        // store.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        AppTestSupport.waitFor(() -> detail.feeds.size() == 1, 5000);
        assertEquals(1, detail.feeds.size());
        // Id 90000 is the feed at index 0, the one the like and the delete were applied to.
        synchronized (server.store()) { for (Store.Feed f : server.store().feeds) assertTrue(f.id != 90000); }
    }
}
