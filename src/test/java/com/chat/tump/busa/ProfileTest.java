/*
 * Drives the profile screens end to end under Robolectric against a local backend that is started
 * and signed in as the demo user before each test and stopped after it. Each test routes into a
 * screen, waits for its asynchronous loads, clicks real views and dialogs, and then checks both
 * the UI and the backend's store. The backend is read through that store or, for follow and block
 * state, through the app's own Retrofit client. Helpers build the result intent the photo picker
 * would return, so the avatar upload runs without a real gallery.
 */
package com.chat.tump.busa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.tump.busa.uhomes.UsActPhotoAlbum;
import com.chat.tump.busa.uhomes.UsActPhotoView;
import com.chat.tump.busa.uhomes.UsActUserIntro;
import com.chat.tump.busa.uhomes.UsActVideoList;
import com.chat.tump.busa.umines.UsActBlackList;
import com.chat.tump.busa.umines.UsActIntro;
import com.chat.tump.busa.umines.UsActNickname;
import com.chat.tump.busa.umines.UsActUserInfo;
import com.chat.tump.busa.umsgs.UsMessageChatAct;
import com.huantansheng.easyphotos.models.album.entity.Photo;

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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;

import app.busa.api.ProfileApi;
import app.dialog.BlacklistDialog;
import app.dialog.BlockUserDialog;
import app.dialog.VipDialog;
import app.dialog2.VideoDialog;
import app.payment.UserInfoCache;
import app.payment.UserSession;
import app.profile.UserShowFragment;
import app.router.ActivityRouter;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import standin.backend.BackendServer;
import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * User ids the assertions expect the backend to know: the signed-in demo user and two other
     * profiles.
     */
    private static final long DEMO = 10000001L, LUCIA = 20000001L, VALENTINA = 20000002L;
    private BackendServer server;

    @Before
    public void setUp() {
        // A fresh backend per test, so edits made by one test (nickname, intro, blocks, follows)
        // do not leak into the next.
        server = AppTestSupport.startBackend();
        AppTestSupport.signIn(server, DEMO);
        // Cleared so the first toast a test waits for is one it caused, not one left by sign-in.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns any view by id with an unchecked cast to whatever type the caller assigns it to;
     * despite the name it is not limited to text views.
     */
    private static <T> T text(Activity a, int id) {
        @SuppressWarnings("unchecked") T v = (T) a.findViewById(id);
        return v;
    }

    private static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens a profile through the app router, picks up the activity that was started, then waits
     * up to 5 s for its user details to arrive. Callers can read detail fields right away, but the
     * video row loads later (see awaitVideos).
     */
    private UsActUserIntro openProfile(long uid, String name) {
        ActivityRouter.instance.openUserSelf(uid, 0, null, name, "ESP");
        UsActUserIntro page = (UsActUserIntro) AppTestSupport.launchNext();
        assertNotNull(page);
        AppTestSupport.waitFor(() -> page.userDetail != null, 5000);
        return page;
    }

    /** The video row comes from its own request, after the details. */
    private static RecyclerView awaitVideos(UsActUserIntro page) {
        RecyclerView videos = page.findViewById(R.id.rv_videos);
        assertTrue(AppTestSupport.waitFor(() -> videos.getAdapter() != null, 5000));
        return videos;
    }

    /**
     * RecyclerView creates no view holders until it is measured and laid out, so without this
     * findViewHolderForAdapterPosition would return null. 1080x4000 is tall enough for every row
     * these lists hold.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** An image file as the picker would hand back. */
    static Photo pickedPhoto(String name) throws Exception {
        // Written into the app's cache dir so the upload code can open it by absolute path.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        // Path and size come from the file just written, with an image/png type, so the upload
        // reads real bytes.
        return new Photo(name, null, f.getAbsolutePath(), 0, 1, 1, 0, f.length(), 0, "image/png");
    }

    static Intent pickerResult(Photo photo) {
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(photo);
        // Uses the extra key the EasyPhotos picker uses for its result list, holding one photo.
        return new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos);
    }

    @Test
    public void profileShowsDetailsFollowsUnfollowsAndStartsChat() {
        UsActUserIntro page = openProfile(LUCIA, "Lucia");
        // The expected values are the backend's data for Lucia: 120 fans, 3 album photos, 2 videos
        // and 1 feed entry.
        assertEquals("Lucia", textOf(page, R.id.tv_nickname));
        assertEquals("Hola! Let's talk.", textOf(page, R.id.tv_intro));
        assertEquals("ID:" + LUCIA, textOf(page, R.id.tv_user_id));
        assertEquals("120", textOf(page, R.id.tv_fans_count));
        RecyclerView videos = awaitVideos(page);
        assertEquals(View.VISIBLE, page.videoLayout.getVisibility());
        assertEquals(3, ((RecyclerView) text(page, R.id.rv_album)).getAdapter().getItemCount());
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) text(page, R.id.rv_feeds)).getAdapter().getItemCount());

        page.findViewById(R.id.ll_follow).performClick();
        // The toast marks the follow request's reply; the counts are only checked after it.
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(page.getString(R.string.followed), textOf(page, R.id.tv_follow));
        // Following adds one fan locally (120 to 121), and checkFollow confirms the server now
        // reports 1.
        assertEquals("121", textOf(page, R.id.tv_fans_count));
        assertEquals(Integer.valueOf(1), checkFollow(LUCIA));

        // Unfollow: the menu's unfollow entry, then the confirm dialog.
        page.findViewById(R.id.iv_follow_toggle).performClick();
        Dialog menu = latestDialog();
        // The same menu dialog serves unfollow and report. Here its confirmButton is visible and
        // leads to a second dialog whose rightButton confirms.
        assertTrue(menu instanceof BlacklistDialog);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.confirmButton).getVisibility());
        menu.findViewById(R.id.confirmButton).performClick();
        latestDialog().findViewById(R.id.rightButton).performClick();
        // Waits for the count to drop back to 120, which shows the unfollow reply was applied.
        AppTestSupport.waitFor(() -> "120".equals(textOf(page, R.id.tv_fans_count)), 5000);
        assertEquals(page.getString(R.string.follow), textOf(page, R.id.tv_follow));
        assertEquals(Integer.valueOf(0), checkFollow(LUCIA));
        // Unlike blocking, unfollowing keeps the profile open.
        assertFalse(page.isFinishing());

        page.findViewById(R.id.btn_chat).performClick();
        Intent chat = AppTestSupport.awaitStarted(UsMessageChatAct.class, 2000);
        assertNotNull(chat);
    }

    private static Integer checkFollow(long uid) {
        // Calls the API synchronously with blockingFirst, so the result is the server's state
        // rather than the UI's: 1 after following, 0 after unfollowing.
        return UsRetrofitUtil.getRetrofit().create(ProfileApi.class).checkFollow(uid).blockingFirst().getData();
    }

    @Test
    public void albumPhotoViewerAndVideoList() {
        UsActUserIntro page = openProfile(LUCIA, "Lucia");
        awaitVideos(page);
        page.findViewById(R.id.tv_album_more).performClick();
        UsActPhotoAlbum album = (UsActPhotoAlbum) AppTestSupport.launchNext();
        RecyclerView grid = album.findViewById(R.id.albumList);
        // The grid fills asynchronously; 4 rows are the 3 photos plus a footer.
        AppTestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 4, 5000);
        assertEquals(4, grid.getAdapter().getItemCount()); // 3 photos + footer
        layout(grid);
        // Position 1 is the second photo, so the viewer opens on it and shows "2/3".
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.q1).performClick();
        UsActPhotoView viewer = (UsActPhotoView) AppTestSupport.launchNext();
        assertEquals("2/3", textOf(viewer, R.id.a5k));
        // Page index 2 is zero-based, so it is shown as "3/3".
        viewer.viewPager.setCurrentItem(2);
        AppTestSupport.settle(100);
        assertEquals("3/3", textOf(viewer, R.id.a5k));

        // The intro page is still alive behind the viewer, so its "more" link can be clicked
        // directly.
        page.findViewById(R.id.tv_video_more).performClick();
        UsActVideoList videos = (UsActVideoList) AppTestSupport.launchNext();
        RecyclerView list = videos.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount()); // 2 videos + footer
        layout(list);
        // Position 0 is an unlocked video, so the click plays it in a VideoDialog rather than
        // asking for VIP.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videoClickArea).performClick();
        AppTestSupport.settle(100);
        assertTrue(latestDialog() instanceof VideoDialog);
    }

    @Test
    public void lockedVideoAsksNonVipForVip() {
        // The third video is added to the store before the profile opens, so both the profile and
        // the video-list requests already include it.
        synchronized (server.store()) {
            Store.Video v = new Store.Video();
            v.videoUrl = server.baseUrl() + "/media/lucia_3.mp4";
            v.coverUrl = server.baseUrl() + "/media/lucia_v3.png";
            server.store().user(LUCIA).videos.add(v);
        }
        UsActUserIntro page = openProfile(LUCIA, "Lucia");
        awaitVideos(page);
        page.findViewById(R.id.tv_video_more).performClick();
        UsActVideoList videos = (UsActVideoList) AppTestSupport.launchNext();
        RecyclerView list = videos.findViewById(R.id.recyclerView);
        layout(list);
        // Position 2 is the added video. The test expects it to show the lock badge, and a click
        // by the non-VIP demo user to open the VipDialog.
        View third = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, third.findViewById(R.id.videoLock).getVisibility());
        third.findViewById(R.id.videoClickArea).performClick();
        AppTestSupport.settle(100);
        assertTrue(latestDialog() instanceof VipDialog);
    }

    @Test
    public void editNicknameIntroBirthdayAndAvatar() throws Exception {
        // Granted up front so the avatar row goes straight to its chooser instead of a permission
        // request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UsActUserInfo.Companion.start();
        UsActUserInfo info = (UsActUserInfo) AppTestSupport.launchNext();
        assertEquals("Demo", textOf(info, R.id.nickname));
        AppTestSupport.waitFor(() -> "Just looking around.".equals(textOf(info, R.id.introduction)), 5000);
        assertEquals("Just looking around.", textOf(info, R.id.introduction));

        info.findViewById(R.id.nicknameRow).performClick();
        UsActNickname nick = (UsActNickname) AppTestSupport.launchNext();
        ((EditText) nick.findViewById(R.id.nicknameInput)).setText("Dex");
        // The counter shows the input length: "Dex" is 3 characters.
        assertEquals("3", textOf(nick, R.id.countView));
        ((com.chat.base.busa.usview.UsTitleBar) nick.findViewById(R.id.titleBar)).getTitle_bar_right_text().performClick();
        AppTestSupport.waitFor(nick::isFinishing, 5000);
        // The title bar's right text saves the name. The screen closes once the server accepts it,
        // and the info screen then shows the new name.
        assertEquals("Dex", server.store().user(DEMO).nickName);
        assertTrue(AppTestSupport.waitFor(() -> "Dex".equals(textOf(info, R.id.nickname)), 5000));

        info.findViewById(R.id.introRow).performClick();
        UsActIntro intro = (UsActIntro) AppTestSupport.launchNext();
        ((EditText) intro.findViewById(R.id.introInput)).setText("Hello there");
        // "Hello there" is 5 + 1 + 5 = 11 characters.
        assertEquals("11", textOf(intro, R.id.introCount));
        ((com.chat.base.busa.usview.UsTitleBar) intro.findViewById(R.id.titleBar)).getTitle_bar_right_text().performClick();
        AppTestSupport.waitFor(intro::isFinishing, 5000);
        assertEquals("Hello there", server.store().user(DEMO).intro);
        assertTrue(AppTestSupport.waitFor(() -> "Hello there".equals(textOf(info, R.id.introduction)), 5000));

        info.findViewById(R.id.birthdayRow).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // Month constants are zero-based (MARCH is 2). Only the year and month are checked,
        // because the stored millis are read back in the default time zone.
        picker.updateDate(1990, Calendar.MARCH, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> textOf(info, R.id.birthday).contains("1990"), 5000);
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(server.store().user(DEMO).birthday);
        assertEquals(1990, saved.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, saved.get(Calendar.MONTH));

        // Avatar: the picker's photo is uploaded to the object store and saved as the avatar.
        info.findViewById(R.id.avatarRow).performClick();
        // Lets the chooser dialog show before its a5l entry is clicked.
        AppTestSupport.settle(200);
        latestDialog().findViewById(R.id.a5l).performClick();
        // The picker is started for a result; feeding its intent back with pickerResult's intent
        // stands in for the user choosing a photo.
        Intent pick = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(info).receiveResult(pick, Activity.RESULT_OK, pickerResult(pickedPhoto("avatar.png")));
        // The wait ends once the stored avatar no longer contains "/media/" and matches the
        // session's cached avatar, meaning the upload finished and both sides were updated.
        AppTestSupport.waitFor(() -> !server.store().user(DEMO).avatar.contains("/media/")
                && server.store().user(DEMO).avatar.equals(UserSession.getInstance().getUserInfo().getAvatar()), 10000);
        String avatar = server.store().user(DEMO).avatar;
        assertTrue(avatar, avatar.contains("user_avatar"));
        assertEquals(avatar, UserSession.getInstance().getUserInfo().getAvatar());
        // The stored URL must really serve the uploaded file: a GET returns HTTP 200.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(avatar).openConnection()).getResponseCode());
    }

    @Test
    public void duplicateNicknameIsRefused() {
        // Opens the nickname screen with the current name, so only the edit differs.
        UsActNickname.starter.start("Demo");
        UsActNickname nick = (UsActNickname) AppTestSupport.launchNext();
        ((EditText) nick.findViewById(R.id.nicknameInput)).setText("Lucia");
        ((com.chat.base.busa.usview.UsTitleBar) nick.findViewById(R.id.titleBar)).getTitle_bar_right_text().performClick();
        // "Lucia" is another user's name. The test waits for a dialog whose message is
        // R.string.mq, then checks that the screen stayed open and the server kept "Demo".
        AppTestSupport.waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.message) != null
                && nick.getString(R.string.mq).equals(((TextView) latestDialog().findViewById(R.id.message)).getText().toString()), 5000);
        assertEquals(nick.getString(R.string.mq), ((TextView) latestDialog().findViewById(R.id.message)).getText().toString());
        assertFalse(nick.isFinishing());
        assertEquals("Demo", server.store().user(DEMO).nickName);
        // An empty nickname is not sent.
        ((EditText) nick.findViewById(R.id.nicknameInput)).setText("");
        ((com.chat.base.busa.usview.UsTitleBar) nick.findViewById(R.id.titleBar)).getTitle_bar_right_text().performClick();
        // Read without waiting: the empty name is refused on the spot, before any request.
        assertEquals(nick.getString(R.string.o3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockFromProfileListAndUnblock() {
        UsActUserIntro page = openProfile(VALENTINA, "Valentina");
        // Valentina is not followed, so the menu's cancelButton (report) is used rather than
        // unfollow.
        page.findViewById(R.id.iv_follow_toggle).performClick();
        BlacklistDialog menu = (BlacklistDialog) latestDialog();
        // Report opens the reasons, filled from the tab labels.
        menu.findViewById(R.id.cancelButton).performClick();
        BlockUserDialog reasons = (BlockUserDialog) latestDialog();
        RecyclerView labels = reasons.findViewById(R.id.userInfoDialogRecyclerView);
        // One reason row per entry of us_block_tab_labels.
        assertEquals(page.getResources().getStringArray(R.array.us_block_tab_labels).length, labels.getAdapter().getItemCount());
        reasons.findViewById(R.id.okButton).performClick();
        // Confirming the reason blocks the user. The block shows up in UserInfoCache, and the
        // profile closes via the follow-up dialog's viewIdLowerJ.
        AppTestSupport.waitFor(() -> UserInfoCache.findBlockedUser(String.valueOf(VALENTINA)) != null, 5000);
        assertNotNull(UserInfoCache.findBlockedUser(String.valueOf(VALENTINA)));
        latestDialog().findViewById(R.id.viewIdLowerJ).performClick();
        assertTrue(AppTestSupport.waitFor(page::isFinishing, 3000));

        // The blocked user is listed, then unblocked.
        UsActBlackList.Companion.start();
        UsActBlackList list = (UsActBlackList) AppTestSupport.launchNext();
        // blackListItems holds one entry, yet the test reads the row at adapter position 1, so the
        // adapter has a row ahead of the items.
        AppTestSupport.waitFor(() -> list.blackListItems.size() == 1, 5000);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        layout(rows);
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Valentina", ((TextView) row.findViewById(R.id.a5_)).getText().toString());
        row.findViewById(R.id.oy).performClick();
        AppTestSupport.waitFor(() -> list.blackListItems.isEmpty(), 5000);
        // Unblocking clears both the local cache and the server's blacklist.
        assertNull(UserInfoCache.findBlockedUser(String.valueOf(VALENTINA)));
        assertEquals(Boolean.TRUE, UsRetrofitUtil.getRetrofit().create(ProfileApi.class).loadBlackList()
                .blockingFirst().getData().getBlacklists().isEmpty());
    }

    @Test
    public void blockedUserIsHiddenFromFollowListAndItsProfileCloses() {
        ProfileApi api = UsRetrofitUtil.getRetrofit().create(ProfileApi.class);
        // Both follows go straight through the API, so the fragment's first load lists exactly
        // these two users.
        api.updateFollow(LUCIA, 0).blockingFirst();
        api.updateFollow(VALENTINA, 0).blockingFirst();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserShowFragment follows = new UserShowFragment();
        // commitNow attaches the fragment synchronously, starting its load before the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follows).commitNow();
        AppTestSupport.waitFor(() -> follows.friendList.size() == 2, 5000);
        assertEquals(2, follows.friendList.size());

        // Blocking one removes it from the list; a new load leaves it out.
        UserInfoCache.addBlockedUser(VALENTINA);
        // Only the local cache and the event change here; the server still has the follow. Hiding
        // the user therefore depends on the client filtering against UserInfoCache, both on the
        // event and on the reload below.
        com.jeremyliao.liveeventbus.LiveEventBus.get("us_black_list_success").post(VALENTINA);
        AppTestSupport.waitFor(() -> follows.friendList.size() == 1, 3000);
        assertEquals(Long.valueOf(LUCIA), follows.friendList.get(0).getUid());
        // Reset to 0 before the reload; the reload is then expected to still leave Valentina out.
        BlacklistDialog.lastRefreshTime = 0;
        follows.loadRefreshData();
        AppTestSupport.settle(1500);
        assertEquals(1, follows.friendList.size());

        // Opening the blocked user's profile tells so and leaves.
        UsActUserIntro page = openProfile(VALENTINA, "Valentina");
        Dialog notice = latestDialog();
        // For a blocked user the profile shows the notice built by buildConfirmMessage, and its
        // rightButton closes the page.
        assertEquals(BlacklistDialog.buildConfirmMessage(page), ((TextView) notice.findViewById(R.id.message)).getText().toString());
        notice.findViewById(R.id.rightButton).performClick();
        assertTrue(AppTestSupport.waitFor(page::isFinishing, 3000));
    }
}
