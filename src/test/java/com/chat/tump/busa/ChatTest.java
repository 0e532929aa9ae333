/*
 * Exercises the chat features against BackendServer and the RongIMClient the app uses: sending
 * text, emoji, pictures and gifts; incoming messages and scripted answers; the conversation list;
 * notifications; and the VIP, balance and content rules. setUp clears the session extras, the IM
 * client, RongImManager's current user and the active-activity counter, so no state carries over
 * between tests. Every ActivityController built is kept in screens and taken down in tearDown in
 * reverse order. RxJavaPlugins is reset as well, because one test installs a TestScheduler. The
 * helpers read the chat's messages list, and they lay out RecyclerViews by hand to collect the
 * texts visible in their rows.
 */
package com.chat.tump.busa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.common.UsOfficialMessage;
import com.chat.base.busa.usbean.msg.UsGiftMessage;
import com.chat.base.busa.usbean.msg.UsMessageConversationBean;
import com.chat.base.busa.usbean.msg.UsVipTipsMsg;
import com.chat.base.busa.usbean.msg.UsVideoCallStatusMessage;
import com.chat.tump.busa.umsgs.UsMessageChatAct;
import com.chat.tump.busa.usplashs.UsActMain;
import com.chat.tump.busa.uvideos.UsVideoCallerAct;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.chat.conversation.ConversationListFragment;
import app.chat.message.MessageDispatcher;
import app.chat.message.TimeUtil;
import app.payment.AppUtils;
import app.payment.GsonHelper;
import app.payment.OfficialMessageFormatter;
import app.chat.message.RongImManager;
import app.chat.message2.NotificationHelper;
import app.dialog.DiamondDialog;
import app.dialog.MessageDialog;
import app.dialog.VipDialog;
import app.payment.UserSession;
import app.router.ActivityRouter;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * VIP may send text and pictures and has 1000 diamonds. DEMO is refused as a non-VIP. POOR has
     * 5 diamonds.
     */
    private static final long DEMO = 10000001L, VIP = 10000002L, POOR = 10000003L, LUCIA = 20000001L;
    /**
     * IM user ids are this prefix followed by the numeric uid, e.g. "global-yame20000001" for
     * LUCIA, or "global-yame100001" for the official account.
     */
    private static final String IM = "global-yame";
    private BackendServer server;

    @Before
    public void setUp() {
        // Static state in these singletons outlives a test, so it is cleared before each one.
        UserSession.getInstance().getExtras().clear();
        RongIMClient.reset();
        RongImManager.currentUser = null;
        // The counter is reset because the app may use it to tell whether it is in the foreground,
        // as the notification test shows.
        UsApplication.activeActivityCount.set(0);
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Screens left open would go on observing the app's event bus in the next test.
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) {
            // Only the transitions still pending are run. A screen the test already stopped is
            // only destroyed, and one already destroyed is left alone.
            Lifecycle.State state = ((LifecycleOwner) screen.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) screen.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) screen.stop();
            if (state != Lifecycle.State.DESTROYED) screen.destroy();
        }
        // Undoes the TestScheduler installed by
        // incomingMessageShowsInOpenChatAnswerCardRepliesAndScheduledReplyArrives.
        RxJavaPlugins.reset();
        server.stop();
    }

    // ---- steps ----

    private ActivityController<UsActMain> mainController;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private UsActMain signInToMain(long uid) {
        Intent intent = AppTestSupport.signIn(server, uid);
        mainController = Robolectric.buildActivity(UsActMain.class, intent).setup();
        screens.add(mainController);
        // Sign-in is complete for these tests only once the IM connection has set the current
        // user.
        assertTrue("IM connected", AppTestSupport.waitFor(() -> RongImManager.currentUser != null, 5000));
        return mainController.get();
    }

    private String avatarOf(long uid) {
        return server.store().user(uid).avatar;
    }

    /** Opens the chat the way the profile and the lists do. */
    private UsMessageChatAct openChat(long peer) {
        // Goes through ActivityRouter, the same path the profile and the lists take, so its
        // checks, such as refusing a chat with oneself, apply.
        ActivityRouter.instance.openMessageChat(peer, server.store().user(peer).nickName, avatarOf(peer));
        Intent intent = AppTestSupport.awaitStarted(UsMessageChatAct.class, 5000);
        assertNotNull("chat started", intent);
        ActivityController<UsMessageChatAct> chat = Robolectric.buildActivity(UsMessageChatAct.class, intent).setup();
        screens.add(chat);
        // Gives the chat time to load its history and profile before the test reads its messages.
        AppTestSupport.settle(300);
        return chat.get();
    }

    /** The newest row of the chat whose content is of the given type, or null. */
    private static Message lastOf(UsMessageChatAct chat, Class<?> contentType) {
        // Scans from the end to return the newest match. Rows that are not Messages, such as a
        // UsVipTipsMsg, are skipped.
        for (int i = chat.messages.size() - 1; i >= 0; i--) {
            Object item = chat.messages.get(i);
            if (item instanceof Message && contentType.isInstance(((Message) item).getContent())) {
                return (Message) item;
            }
        }
        return null;
    }

    /**
     * Matches only TextMessage rows with exactly this text and this direction. A received "Hi!"
     * does not satisfy a check for a sent one.
     */
    private static boolean hasText(UsMessageChatAct chat, String text, Message.MessageDirection direction) {
        for (Object item : chat.messages) {
            if (item instanceof Message && ((Message) item).getContent() instanceof TextMessage
                    && text.equals(((TextMessage) ((Message) item).getContent()).getContent())
                    && ((Message) item).getMessageDirection() == direction) {
                return true;
            }
        }
        return false;
    }

    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // A 10000 px tall layout makes the RecyclerView bind every row, not just the first
        // screenful, before the texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Skips hidden subtrees entirely, so only what a user would see on screen counts, and
        // ignores empty TextViews.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static TextMessage textFrom(long uid, String nickName, String avatar, String text) {
        TextMessage message = TextMessage.obtain(text);
        // The sender's UserInfo gives the chat and the notification a name and an avatar for the
        // message.
        message.setUserInfo(new UserInfo(String.valueOf(uid), nickName, Uri.parse(avatar)));
        return message;
    }

    private static File pictureFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        // 40 by 30 px, the same size the Photo built from this file claims.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // ---- jobs ----

    @Test
    public void vipSendsTextEmojiPictureAndGiftEachShownSent() throws Exception {
        signInToMain(VIP);
        UsMessageChatAct chat = openChat(LUCIA);
        assertTrue(AppTestSupport.visibleTexts(chat).contains("Lucia"));

        // Text
        chat.inputEdit.setText("Hello Lucia");
        chat.sendButton.performClick();
        assertTrue(AppTestSupport.waitFor(() -> hasText(chat, "Hello Lucia", Message.MessageDirection.SEND), 3000));
        // The row reaches SENT only after the IM client confirms delivery.
        assertEquals(Message.SentStatus.SENT, lastOf(chat, TextMessage.class).getSentStatus());
        // A successful send clears the input field.
        assertEquals("", chat.inputEdit.getText().toString());

        // Emoji from the emoji grid, sent as text
        GridView emoji = (GridView) chat.emojiFragment.getView();
        emoji.performItemClick(null, 0, 0);
        // The first emoji in the grid is U+1F600. The click puts it in the input field, from which
        // it is sent as an ordinary text.
        String smile = new String(Character.toChars(0x1F600));
        assertEquals(smile, chat.inputEdit.getText().toString());
        chat.sendButton.performClick();
        assertTrue(AppTestSupport.waitFor(() -> hasText(chat, smile, Message.MessageDirection.SEND), 3000));

        // Picture: media button, the picker, then the upload
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        chat.mediaButton.performClick();
        AppTestSupport.settle(200);
        // The picker is started for a result, so the test answers it with receiveResult instead of
        // running the picker.
        Intent picker = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("com.huantansheng.easyphotos.ui.EasyPhotosActivity", picker.getComponent().getClassName());
        File file = pictureFile();
        ArrayList<Photo> photos = new ArrayList<>(Collections.singletonList(
                new Photo("pick.png", Uri.fromFile(file), file.getPath(), 0, 40, 30, 0, file.length(), 0, "image/png")));
        // The picked photos come back under the picker's result key, and the chat then uploads the
        // picture and sends it.
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        assertTrue("picture sent", AppTestSupport.waitFor(() -> lastOf(chat, ImageMessage.class) != null
                && lastOf(chat, ImageMessage.class).getSentStatus() == Message.SentStatus.SENT, 10000));
        // Exactly one image row confirms the picture was sent once, not also added again when the
        // upload finished.
        assertEquals(1, count(chat, ImageMessage.class));

        // Gift: the gift button opens the selector with the list and the balance
        chat.deleteButton.performClick();
        assertTrue(AppTestSupport.waitFor(() -> chat.gsGift.getVisibility() == View.VISIBLE
                && AppTestSupport.visibleTexts(chat).contains("1000"), 5000));
        // Unlike CallsTest, the panel here is laid out by the activity, so the first page and its
        // first cell already exist as child views.
        ViewPager pager = (ViewPager) chat.gsGift.getChildAt(1);
        GridView page = (GridView) pager.getChildAt(0);
        page.getChildAt(0).findViewById(R.id.giftItem).performClick();
        assertTrue("gift sent", AppTestSupport.waitFor(() -> lastOf(chat, UsGiftMessage.class) != null
                && lastOf(chat, UsGiftMessage.class).getSentStatus() == Message.SentStatus.SENT, 5000));
        // The first gift, named "Rose", costs 10 diamonds: 1000 becomes 990 both on the server and
        // in the local session.
        assertEquals(990, server.store().user(VIP).balance);
        assertEquals(990L, (long) UserSession.getInstance().getUserInfo().getBalance());
        assertEquals("Rose", ((UsGiftMessage) lastOf(chat, UsGiftMessage.class).getContent()).getGiftName());
        assertTrue(rowTexts(chat.messageList).contains("Hello Lucia"));
    }

    @Test
    public void incomingMessageShowsInOpenChatAnswerCardRepliesAndScheduledReplyArrives() {
        signInToMain(VIP);
        UsMessageChatAct chat = openChat(LUCIA);
        // The main screen is behind the chat, as on a device.
        mainController.pause().stop();
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler delay now waits on this clock, so the reply's 10 to 14 s
        // delay passes only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);

        // A voice message shows as a voice row with its length (the chat has no recorder to send one).
        RongIMClient.deliver(IM + LUCIA, VoiceMessage.obtain(Uri.parse(avatarOf(LUCIA).replace(".png", ".mp3")), 7));
        assertTrue(AppTestSupport.waitFor(() -> lastOf(chat, VoiceMessage.class) != null, 3000));
        // The row shows the 7 s length as AppUtils.formatDuration renders it.
        assertTrue(rowTexts(chat.messageList).contains(AppUtils.formatDuration(7)));

        TextMessage question = textFrom(LUCIA, "Lucia", avatarOf(LUCIA), "Where are you from?");
        // answerNeeded set to 1 turns the message into a question: the two answer items replace
        // the input bar, and choosing answer N schedules reply item N from the peer.
        question.setExtra("{\"answerNeeded\":1,\"msgId\":\"m1\",\"sid\":7,\"answerItem1\":\"Hi!\","
                + "\"answerItem2\":\"Who are you?\",\"replyItem1\":\"Nice to meet you\",\"replyItem2\":\"I'm new here\"}");
        RongIMClient.deliver(IM + LUCIA, question);
        assertTrue(AppTestSupport.waitFor(() -> hasText(chat, "Where are you from?", Message.MessageDirection.RECEIVE), 3000));
        assertEquals(View.VISIBLE, chat.answerView.getVisibility());
        assertEquals(View.GONE, chat.inputLayout.getVisibility());
        assertEquals("Hi!", chat.answerView.firstAnswerText.getText().toString());
        assertEquals("Who are you?", chat.answerView.secondAnswerText.getText().toString());

        // Answering sends the chosen text as the user's own message and brings back the input bar.
        chat.answerView.firstAnswerText.performClick();
        assertTrue(AppTestSupport.waitFor(() -> hasText(chat, "Hi!", Message.MessageDirection.SEND), 3000));
        assertEquals(View.GONE, chat.answerView.getVisibility());
        assertEquals(View.VISIBLE, chat.inputLayout.getVisibility());
        AppTestSupport.settle(200);
        // The reply is held on the TestScheduler, so it must not appear before the clock is
        // advanced.
        assertFalse(hasText(chat, "Nice to meet you", Message.MessageDirection.RECEIVE));
        // The scripted reply comes from the other user 10 to 14 s later.
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        assertTrue("scheduled reply shown", AppTestSupport.waitFor(
                () -> hasText(chat, "Nice to meet you", Message.MessageDirection.RECEIVE), 3000));
        assertTrue(rowTexts(chat.messageList).contains("Nice to meet you"));
    }

    private static ConversationListFragment conversationList(Fragment page) {
        // Depth-first through nested child fragments, returning the first ConversationListFragment
        // found, or null.
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child instanceof ConversationListFragment) return (ConversationListFragment) child;
            ConversationListFragment inner = conversationList(child);
            if (inner != null) return inner;
        }
        return null;
    }

    private static int rowOf(ConversationListFragment list, String uid) {
        for (int i = 0; i < list.items.size(); i++) {
            Object item = list.items.get(i);
            if (item instanceof UsMessageConversationBean && uid.equals(((UsMessageConversationBean) item).getUid())) return i;
        }
        // -1 means the uid has no row, which is how the deletion check works.
        return -1;
    }

    private static View rowView(ConversationListFragment list, String uid) {
        // Laid out first, so that the row's view holder exists before it is looked up by position.
        rowTexts(list.recyclerView);
        return list.recyclerView.findViewHolderForAdapterPosition(rowOf(list, uid)).itemView;
    }

    @Test
    public void conversationListShowsPeersOfficialMessagesUnreadOpensAndDeletes() {
        UsActMain main = signInToMain(VIP);
        RongIMClient.deliver(IM + LUCIA, textFrom(LUCIA, "Lucia", avatarOf(LUCIA), "Hola"));
        RongIMClient.deliver(IM + LUCIA, textFrom(LUCIA, "Lucia", avatarOf(LUCIA), "Are you there?"));
        UsOfficialMessage official = new UsOfficialMessage();
        official.setType(0);
        official.setAmount(100L);
        // An official message is JSON text from account 100001. Type 0 with amount 100 is rendered
        // by OfficialMessageFormatter.
        RongIMClient.deliver(IM + "100001", TextMessage.obtain(GsonHelper.getInstance().toJson(official)));
        // Tab 2 is the messages page, and pages[2] holds the list among its child fragments.
        main.navigationView.selectTab(2);
        AppTestSupport.settle(300);
        ConversationListFragment list = conversationList(main.pages[2]);
        assertNotNull("conversation list on the messages page", list);
        assertTrue(AppTestSupport.waitFor(() -> rowOf(list, String.valueOf(LUCIA)) > 0, 3000));

        UsMessageConversationBean lucia = (UsMessageConversationBean) list.items.get(rowOf(list, String.valueOf(LUCIA)));
        assertEquals(2, lucia.getUnreadMessageCount());
        // The official conversation is pinned at row 0, which is why LUCIA's row is checked to be
        // above 0.
        assertEquals(0, rowOf(list, "100001"));
        List<String> texts = rowTexts(list.recyclerView);
        assertTrue(texts.toString(), texts.contains("Lucia"));
        assertTrue(texts.contains("Are you there?"));
        // "2" is LUCIA's unread count shown on her row.
        assertTrue(texts.contains("2"));
        assertTrue(texts.contains(main.getString(R.string.md)));
        assertTrue(texts.contains(OfficialMessageFormatter.format(main, official)));
        assertTrue(texts.contains(TimeUtil.formatMessageTime(main, lucia.getSendTime())));
        // The badge of the messages tab counts every unread message.
        assertTrue(AppTestSupport.visibleTexts(main).contains("3"));

        // A tap opens the conversation.
        rowView(list, String.valueOf(LUCIA)).performClick();
        Intent opened = AppTestSupport.awaitStarted(UsMessageChatAct.class, 3000);
        assertNotNull(opened);
        assertEquals(String.valueOf(LUCIA), opened.getStringExtra("us_msgChat_uid"));

        // A long press asks, and the confirm button deletes it.
        rowView(list, String.valueOf(LUCIA)).findViewById(R.id.rt).performLongClick();
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.contentView.getText().toString().contains("Lucia"));
        // The confirm button deletes only LUCIA's conversation. The official one stays at row 0.
        confirm.rightButton.performClick();
        assertTrue(AppTestSupport.waitFor(() -> rowOf(list, String.valueOf(LUCIA)) < 0, 3000));
        assertEquals(0, rowOf(list, "100001"));
    }

    @Test
    public void backgroundMessagePostsNotificationAndQuietHoursHoldReminders() {
        signInToMain(VIP);
        mainController.pause().stop();
        // The splash that signIn created is not held here; nothing of the app is on screen now.
        UsApplication.activeActivityCount.set(0);
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        // A cached process makes ActivityManager report the app as not in the foreground, which is
        // the case where a message turns into a notification.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        RongIMClient.deliver(IM + LUCIA, textFrom(LUCIA, "Lucia", avatarOf(LUCIA), "Are you there?"));
        assertTrue("message notification", AppTestSupport.waitFor(
                () -> Shadows.shadowOf(manager).getNotification((int) LUCIA) != null, 8000));
        Notification n = Shadows.shadowOf(manager).getNotification((int) LUCIA);
        assertEquals("Lucia", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Are you there?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens the chat with the sender's uid.
        Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(UsMessageChatAct.class.getName(), tap.getComponent().getClassName());
        assertEquals(String.valueOf(LUCIA), tap.getStringExtra("us_msgChat_uid"));

        // Reminders: none in do-not-disturb, else the guide opens the main screen's home page.
        NotificationHelper.guideNotifyCount = 0;
        UserSession.getInstance().getBasicData().setDontDisturbMode("opened");
        NotificationHelper.showNotificationForType(1);
        // With do-not-disturb "opened", showNotificationForType(1) posts nothing under id 333.
        assertNull(Shadows.shadowOf(manager).getNotification(333));
        UserSession.getInstance().getBasicData().setDontDisturbMode("closed");
        NotificationHelper.showNotificationForType(1);
        Notification guide = Shadows.shadowOf(manager).getNotification(333);
        assertNotNull(guide);
        Intent home = Shadows.shadowOf(guide.contentIntent).getSavedIntent();
        assertEquals(UsActMain.class.getName(), home.getComponent().getClassName());
        // The guide reminder opens the main screen with the flag that selects its home page.
        assertTrue(home.getBooleanExtra("isNeedSelectedHomeFragment", false));
    }

    @Test
    public void videoCallButtonOpensCallerAndCallStatusMessagesShow() {
        signInToMain(VIP);
        UsMessageChatAct chat = openChat(LUCIA);
        // This view's click is the chat's video-call button.
        chat.userData.performClick();
        Intent caller = AppTestSupport.awaitStarted(UsVideoCallerAct.class, 5000);
        assertNotNull("caller screen", caller);
        assertEquals(LUCIA, caller.getLongExtra("us_caller_calleeId", 0));

        // After a call the call screens add its status to the chat.
        MessageDispatcher.sendCallStatusUpdate(String.valueOf(LUCIA), UsVideoCallStatusMessage.Status.PICK_UP.getStatus(), "00:42", 0);
        assertTrue(AppTestSupport.waitFor(() -> lastOf(chat, UsVideoCallStatusMessage.class) != null, 3000));
        assertEquals(Message.MessageDirection.RECEIVE, lastOf(chat, UsVideoCallStatusMessage.class).getMessageDirection());
        assertTrue(rowTexts(chat.messageList).toString(), rowTexts(chat.messageList).stream().anyMatch(t -> t.endsWith("00:42")));

        // An offline user is not called: a hang-up status is sent into the chat instead.
        AppTestSupport.settle(1100);
        UsMessageChatAct offline = openChat(20000005L);
        offline.userData.performClick();
        assertTrue(AppTestSupport.waitFor(() -> lastOf(offline, UsVideoCallStatusMessage.class) != null, 5000));
        Message hangUp = lastOf(offline, UsVideoCallStatusMessage.class);
        // For an offline peer the chat itself sends a hang-up status, shows the offline tip and
        // starts no caller screen.
        assertEquals(Message.MessageDirection.SEND, hangUp.getMessageDirection());
        assertEquals(Message.SentStatus.SENT, hangUp.getSentStatus());
        assertEquals(offline.getString(R.string.userOfflineTip), ShadowToast.getTextOfLatestToast());
        // The hang-up is a status message, not a text.
        assertNull(lastOf(offline, TextMessage.class));
        assertNull(AppTestSupport.awaitStarted(UsVideoCallerAct.class, 300));
    }

    // ---- rules ----

    @Test
    public void nonVipIsRefusedTextAndPicturesAndNobodyChatsWithSelf() {
        signInToMain(DEMO);
        // Opening a chat with oneself is refused with a toast, and no chat screen starts.
        ActivityRouter.instance.openMessageChat(DEMO, "Demo", "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cannotChatWithSelf), ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.awaitStarted(UsMessageChatAct.class, 300));

        UsMessageChatAct chat = openChat(LUCIA);
        // A non-VIP's chat carries a VIP tip row among its messages.
        assertTrue("VIP tip row", chat.messages.stream().anyMatch(o -> o instanceof UsVipTipsMsg));
        chat.inputEdit.setText("hello");
        chat.sendButton.performClick();
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipDialog, 5000));
        // The refused text stays in the input field and no text row is added.
        assertEquals("hello", chat.inputEdit.getText().toString());
        assertNull(lastOf(chat, TextMessage.class));

        ShadowDialog.getLatestDialog().dismiss();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        chat.mediaButton.performClick();
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipDialog, 5000));
        // Drains every activity started so far, checking that the picture picker was never started
        // for the non-VIP.
        for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(started.getComponent().getClassName().contains("EasyPhotos"));
        }
    }

    @Test
    public void giftNeedsBalanceAndNumbersStayLocal() {
        signInToMain(POOR);
        UsMessageChatAct chat = openChat(LUCIA);
        chat.deleteButton.performClick();
        // POOR's balance of 5 shows in the gift panel. That is below the first gift's 10, so the
        // gift is refused with the diamond dialog.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(chat).contains("5"), 5000));
        GridView page = (GridView) ((ViewPager) chat.gsGift.getChildAt(1)).getChildAt(0);
        page.getChildAt(0).findViewById(R.id.giftItem).performClick();
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiamondDialog, 5000));
        // Nothing was charged and no gift row was added.
        assertEquals(5, server.store().user(POOR).balance);
        assertNull(lastOf(chat, UsGiftMessage.class));
    }

    @Test
    public void textWithFiveDigitsIsOnlyKeptLocally() {
        signInToMain(VIP);
        UsMessageChatAct chat = openChat(LUCIA);
        chat.inputEdit.setText("hello");
        chat.sendButton.performClick();
        // A text with five digits in a row is kept: it shows as sent in the chat but is not
        // delivered.
        chat.inputEdit.setText("call me 555-12345");
        chat.sendButton.performClick();
        assertTrue(AppTestSupport.waitFor(() -> hasText(chat, "call me 555-12345", Message.MessageDirection.SEND)
                && hasText(chat, "hello", Message.MessageDirection.SEND), 3000));

        // What reached the other user: connected as her, only the plain text is there.
        List<String> received = new ArrayList<>();
        // Connects the IM client as LUCIA and reads her history with VIP, to see what actually
        // reached her.
        RongIMClient.connect(IM + LUCIA, new RongIMClient.ConnectCallback() {
            @Override public void onSuccess(String userId) {
                RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, IM + VIP, -1, 10,
                        new RongIMClient.ResultCallback<List<Message>>() {
                            @Override public void onSuccess(List<Message> messages) {
                                // The cast assumes every message in this conversation is a
                                // TextMessage, as both sends here are.
                                for (Message m : messages) received.add(((TextMessage) m.getContent()).getContent());
                            }
                            @Override public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
            }
            @Override public void onError(RongIMClient.ConnectionErrorCode code) {
            }
            @Override public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });
        assertTrue(AppTestSupport.waitFor(() -> !received.isEmpty(), 3000));
        // Only "hello" arrived, so the text with digits stayed local.
        assertEquals(Collections.singletonList("hello"), received);
    }

    @Test
    public void outOfHoursRobotMessageIsDroppedFromChat() {
        signInToMain(VIP);
        UsMessageChatAct chat = openChat(LUCIA);
        TextMessage late = textFrom(LUCIA, "Lucia", avatarOf(LUCIA), "Too late");
        // timeLimit 1 restricts delivery to timeRange. "00:00:00#00:00:01" is a one-second window
        // at midnight, so the message is dropped at almost any time of day.
        late.setExtra("{\"answerNeeded\":0,\"msgId\":\"m2\",\"sid\":8,\"timeLimit\":1,\"timeRange\":\"00:00:00#00:00:01\"}");
        Message stored = RongIMClient.deliver(IM + LUCIA, late);
        // A range across midnight holds all but one second of the day.
        TextMessage overnight = textFrom(LUCIA, "Lucia", avatarOf(LUCIA), "Overnight");
        overnight.setExtra("{\"answerNeeded\":0,\"msgId\":\"m3\",\"sid\":9,\"timeLimit\":1,\"timeRange\":\"00:00:02#00:00:01\"}");
        RongIMClient.deliver(IM + LUCIA, overnight);
        // A message without extras has no time limit and always shows.
        RongIMClient.deliver(IM + LUCIA, textFrom(LUCIA, "Lucia", avatarOf(LUCIA), "On time"));
        assertTrue(AppTestSupport.waitFor(() -> hasText(chat, "On time", Message.MessageDirection.RECEIVE), 3000));
        assertTrue(AppTestSupport.waitFor(() -> hasText(chat, "Overnight", Message.MessageDirection.RECEIVE), 3000));
        assertFalse(hasText(chat, "Too late", Message.MessageDirection.RECEIVE));
        // Gone from the IM store too: a reopened chat does not list it.
        UsMessageChatAct again = openChat(LUCIA);
        assertTrue(AppTestSupport.waitFor(() -> hasText(again, "On time", Message.MessageDirection.RECEIVE), 3000));
        assertFalse(hasText(again, "Too late", Message.MessageDirection.RECEIVE));
        // A positive id shows that deliver stored the message in the IM store before the chat
        // removed it.
        assertTrue(stored.getMessageId() > 0);
    }

    private static int count(UsMessageChatAct chat, Class<?> contentType) {
        // Counts every row whose content is of the given type, unlike lastOf, which stops at the
        // newest.
        int n = 0;
        for (Object item : chat.messages) {
            if (item instanceof Message && contentType.isInstance(((Message) item).getContent())) n++;
        }
        return n;
    }
}
