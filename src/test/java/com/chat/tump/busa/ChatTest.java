package com.chat.tump.busa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.msg.UsGiftMessage;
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
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final long DEMO = 10000001L, VIP = 10000002L, POOR = 10000003L, LUCIA = 20000001L;
    private static final String IM = "global-yame";
    private BackendServer server;

    @Before
    public void setUp() {
        RongIMClient.reset();
        RongImManager.currentUser = null;
        UsApplication.activeActivityCount.set(0);
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
    }

    // ---- steps ----

    private UsActMain signInToMain(long uid) {
        Intent intent = AppTestSupport.signIn(server, uid);
        UsActMain main = Robolectric.buildActivity(UsActMain.class, intent).setup().get();
        assertTrue("IM connected", AppTestSupport.waitFor(() -> RongImManager.currentUser != null, 5000));
        return main;
    }

    private String avatarOf(long uid) {
        return server.store().user(uid).avatar;
    }

    /** Opens the chat the way the profile and the lists do. */
    private UsMessageChatAct openChat(long peer) {
        ActivityRouter.instance.openMessageChat(peer, server.store().user(peer).nickName, avatarOf(peer));
        Intent intent = AppTestSupport.awaitStarted(UsMessageChatAct.class, 5000);
        assertNotNull("chat started", intent);
        UsMessageChatAct chat = Robolectric.buildActivity(UsMessageChatAct.class, intent).setup().get();
        AppTestSupport.settle(300);
        return chat;
    }

    /** The newest row of the chat whose content is of the given type, or null. */
    private static Message lastOf(UsMessageChatAct chat, Class<?> contentType) {
        for (int i = chat.messages.size() - 1; i >= 0; i--) {
            Object item = chat.messages.get(i);
            if (item instanceof Message && contentType.isInstance(((Message) item).getContent())) {
                return (Message) item;
            }
        }
        return null;
    }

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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static TextMessage textFrom(long uid, String nickName, String avatar, String text) {
        TextMessage message = TextMessage.obtain(text);
        message.setUserInfo(new UserInfo(String.valueOf(uid), nickName, Uri.parse(avatar)));
        return message;
    }

    private static File pictureFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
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
        assertEquals(Message.SentStatus.SENT, lastOf(chat, TextMessage.class).getSentStatus());
        assertEquals("", chat.inputEdit.getText().toString());

        // Emoji from the emoji grid, sent as text
        GridView emoji = (GridView) chat.emojiFragment.getView();
        emoji.performItemClick(null, 0, 0);
        String smile = new String(Character.toChars(0x1F600));
        assertEquals(smile, chat.inputEdit.getText().toString());
        chat.sendButton.performClick();
        assertTrue(AppTestSupport.waitFor(() -> hasText(chat, smile, Message.MessageDirection.SEND), 3000));

        // Picture: media button, the picker, then the upload
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        chat.mediaButton.performClick();
        AppTestSupport.settle(200);
        Intent picker = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("com.huantansheng.easyphotos.ui.EasyPhotosActivity", picker.getComponent().getClassName());
        File file = pictureFile();
        ArrayList<Photo> photos = new ArrayList<>(Collections.singletonList(
                new Photo("pick.png", Uri.fromFile(file), file.getPath(), 0, 40, 30, 0, file.length(), 0, "image/png")));
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        assertTrue("picture sent", AppTestSupport.waitFor(() -> lastOf(chat, ImageMessage.class) != null
                && lastOf(chat, ImageMessage.class).getSentStatus() == Message.SentStatus.SENT, 10000));
        assertEquals(1, count(chat, ImageMessage.class));

        // Gift: the gift button opens the selector with the list and the balance
        chat.deleteButton.performClick();
        AppTestSupport.settle(200);
        assertEquals(View.VISIBLE, chat.gsGift.getVisibility());
        assertTrue(AppTestSupport.visibleTexts(chat).contains("1000"));
        ViewPager pager = (ViewPager) chat.gsGift.getChildAt(1);
        GridView page = (GridView) pager.getChildAt(0);
        page.getChildAt(0).findViewById(R.id.giftItem).performClick();
        assertTrue("gift sent", AppTestSupport.waitFor(() -> lastOf(chat, UsGiftMessage.class) != null
                && lastOf(chat, UsGiftMessage.class).getSentStatus() == Message.SentStatus.SENT, 5000));
        assertEquals(990, server.store().user(VIP).balance);
        assertEquals(990L, (long) UserSession.getInstance().getUserInfo().getBalance());
        assertEquals("Rose", ((UsGiftMessage) lastOf(chat, UsGiftMessage.class).getContent()).getGiftName());
        assertTrue(rowTexts(chat.messageList).contains("Hello Lucia"));
    }

    private static int count(UsMessageChatAct chat, Class<?> contentType) {
        int n = 0;
        for (Object item : chat.messages) {
            if (item instanceof Message && contentType.isInstance(((Message) item).getContent())) n++;
        }
        return n;
    }
}
