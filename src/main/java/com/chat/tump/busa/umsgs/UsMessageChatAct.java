/*
 * Shows a one-to-one chat screen with a single target user, whose id, nickname and portrait come
 * from the launch intent or from saved state. History is read from RongImManager in pages of 20
 * and held in the `messages` Items list. A MultiTypeAdapter renders that list and picks a view
 * binder from each message's direction and content type. Every change to the list is made on a
 * copy, diffed into the adapter with ListDiffCallback, and then copied back, so the adapter never
 * sees a half-updated list. Sent, failed, received and inserted messages arrive as LiveEventBus
 * events, and only those for this target are kept. The screen also sends text, picked images and
 * gifts, plays the target's profile video, shows follow status and a typing indicator, and gates
 * text and media sending on VIP status.
 */
package com.chat.tump.busa.umsgs;

import android.view.WindowManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.enums.UsFollowEnum;
import com.chat.base.busa.usbean.gift.UsGiftResource;
import com.chat.base.busa.usbean.gift.UsGiftSendBean;
import com.chat.base.busa.usbean.http.UsGiftParams;
import com.chat.base.busa.usbean.msg.UsCallVideoMessage;
import com.chat.base.busa.usbean.msg.UsGiftMessage;
import com.chat.base.busa.usbean.msg.UsMessageExtra;
import com.chat.base.busa.usbean.msg.UsMessageExtraResponse;
import com.chat.base.busa.usbean.msg.UsQuestionAnswerMessage;
import com.chat.base.busa.usbean.msg.UsSystemVoiceMessage;
import com.chat.base.busa.usbean.msg.UsVideoCallStatusMessage;
import com.chat.base.busa.usbean.msg.UsVipTipsMsg;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usbean.user.UsAuthToken;
import com.chat.base.busa.usbean.user.UsUserInfo;
import com.chat.base.busa.usbean.user.UsUserVideoInfo;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.base.busa.usview.UsGiftSelectorLayout;
import com.chat.base.busa.usview.UsJZMediaExo;
import com.chat.base.busa.usview.UsJzStdAssert;
import com.chat.base.busa.usview.UsSendGiftContinueView;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.StampView;
import com.chat.tump.busa.sucode.WaveView;
import com.chat.tump.busa.sucode.XListView;
import com.chat.tump.busa.uviews.UsMsgChatAnswerView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import app.router.ActivityRouter;
import app.busa.api.ProfileApi;
import app.busa.api.ServerConfig;
import app.busa.api.ServiceApi;
import app.busa.api.UserApi;
import app.dialog.BlacklistDialog;
import app.dialog.DiamondDialog;
import app.dialog.FeedbackDialog;
import app.dialog.MessageDialog;
import app.dialog.PaymentSheet;
import app.dialog.VipDialog;
import app.payment.AesUtils;
import app.payment.AppUtils;
import app.payment.DialogManager;
import app.payment.ListDiffCallback;
import app.payment.MediaProxy;
import app.payment.MessageHandler;
import app.payment.OssUploader;
import app.payment.UserInfoCache;
import app.payment.UserSession;
import app.chat.message.GlideImageLoader;
import app.chat.message.MatchPrefs;
import app.chat.message.MessageDispatcher;
import app.chat.message.RongImManager;
import app.busa.chat.ui.adapter.ReceivedGiftAdapter;
import app.busa.chat.ui.adapter.ReceivedImageAdapter;
import app.busa.chat.ui.adapter.ReceivedTextAdapter;
import app.busa.chat.ui.adapter.ReceivedVideoCallAdapter;
import app.busa.chat.ui.adapter.ReceivedVoiceAdapter;
import app.busa.chat.ui.adapter.SentGiftAdapter;
import app.busa.chat.ui.adapter.SentImageAdapter;
import app.busa.chat.ui.adapter.SentVideoCallAdapter;
import app.adapter.TextMessageAdapter;
import app.adapter.VipTipsAdapter;
import app.busa.chat.ui.message2.EmojiFragment;
import app.busa.chat.ui.message2.KeyboardHelper;
import app.chat.message2.MessageCallback;
import app.busa.chat.ui.message2.VoicePlayer;
import app.emoji.text.core.EmojiUtil;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Registers the activity under this ARouter path; launch() below opens it directly with an Intent
 * instead of going through the router.
 */
@Route(path = "/MessageChatAct/ActivityUrl_MessageChatAct")
public class UsMessageChatAct extends UsBaseAct implements EmojiFragment.EmojiListener, UsSendGiftContinueView.ContinueGiftListener {

    /**
     * Starts the chat from the application context, which is not an Activity, so
     * FLAG_ACTIVITY_NEW_TASK is required. The three extra keys must match the keys read by
     * readArguments and written by onSaveInstanceState.
     */
    public static void launch(String userId, String nickName, String portrait) {
        UsApplication.appContext.startActivity(new Intent(UsApplication.appContext, UsMessageChatAct.class).putExtra("us_msgChat_uid", userId).putExtra("us_msgChat_nickName", nickName).putExtra("us_msgChat_portrait", portrait).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Created in setupMessageList over the `messages` list. Every diff dispatch in this class
     * targets this adapter.
     */
    public MultiTypeAdapter adapter;
    public UsMsgChatAnswerView answerView;
    /**
     * Defaults to 1. onCreate compares it with 987 before calling setupDebugViews, and
     * setupDebugViews sets it to 54.
     */
    public int chatType = 1;
    public EmojiFragment emojiFragment;
    public FrameLayout fragmentContainer;
    public ImageView hintView;
    public EditText inputEdit;
    public LinearLayout inputLayout;
    public KeyboardHelper inputPanel;
    public LinearLayout lin_sendGift;
    /**
     * Throttle timestamp shared by the panelToggle click and MessageCallback.onCleared. It is
     * updated only when AppUtils.isClickDelayPassed lets a click through, so a click inside the
     * delay neither acts nor resets the window.
     */
    public long lastClickTime;
    /**
     * Largest list height recorded so far. scrollToBottomOnLayout compares the current height with
     * it to notice when the list shrinks.
     */
    public int lastListHeight = 0;
    public FrameLayout moduleContainer;
    public ImageView moreButton;
    public String nickName;
    /**
     * Anchor for paging history. A value of -1 asks for the newest page. Before each older page is
     * loaded it is set to the id of the first Message in the list, and a negative value tells
     * insertHistory to scroll to the bottom.
     */
    public int oldestMessageId = -1;
    public FrameLayout panelLayout;
    public String portrait;
    public ServiceApi serviceApi;
    public ImageView sendButton;
    public UsSendGiftContinueView sgTop;
    /**
     * Backing list for the adapter. It holds Rong Message objects plus, at the top, at most one
     * UsVipTipsMsg created by createVipTips. It is only replaced wholesale after a diff dispatch,
     * never edited in place.
     */
    public Items messages = new Items();
    /**
     * Conversation target id with any Rong prefix removed; incoming messages are compared against
     * it after RongImManager.removeTargetIdPrefix. It is parsed as a long in many places, so it
     * must be numeric. The value "100001" switches off input, follow, profile and video features.
     */
    public String targetId;
    public ImageView mediaButton;
    public RecyclerView messageList;

    public ImageView panelToggle;

    public ImageView skipButton;
    public UsGiftSelectorLayout gsGift;

    public TextView tv_title;
    public ImageView userData;
    public ProfileApi userApi;
    /**
     * Set once createVipTips hands out a tip, so this activity adds at most one tip. removeVipTips
     * only removes a tip while this is true.
     */
    public boolean isVipPopupShown = false;
    public ImageView deleteButton;

    private void onRefreshClick(View view) {
        refreshUserInfo();
    }

    /**
     * Drives the visibility of lin_sendGift, which acts as the follow button. A status of 0 shows
     * it unless the target is "100001"; any other value makes it INVISIBLE (4), which keeps its
     * layout space. For example, loadFollowStatus returning 0 shows the button, and a successful
     * followUser passes 1, which hides it. num must not be null, because it is unboxed.
     */
    public final void setGiftBarVisibility(Integer num) {
        int i;
        LinearLayout linearLayout = lin_sendGift;
        if (num.intValue() == 0 && !"100001".equals(targetId)) {
            i = 0;
        }

        else {
            i = 4;
        }

        linearLayout.setVisibility(i);
    }

    private void onDeleteClick(View view) {
        deleteLastEmoji();
    }

    /**
     * Handles the "us_message_insert_send_success" event. It appends only messages whose
     * prefix-stripped target matches this chat and, unlike onMessageSent, never tries to replace
     * an existing entry.
     */
    private void onMessageInserted(Message message) {
        if (message != null && message.getTargetId() != null) {
            String removeTargetIdPrefix = RongImManager.removeTargetIdPrefix(message.getTargetId());
            if (targetId.equals(removeTargetIdPrefix)) {
                appendMessage(message);
            }
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fu);
        // Must run before anything that uses targetId, nickName or portrait, including
        // answerView.bind, the follow and video loads, and the title text.
        readArguments(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(8192);
        // Sizes the top spacer to full width (-1 is MATCH_PARENT) and to the app-wide top bar
        // height.
        findViewById(R.id.a2d).setLayoutParams(new LinearLayout.LayoutParams(-1, UsApplication.topBarHeight));
        hintView = findViewById(R.id.f6);
        panelLayout = findViewById(R.id.um);
        moreButton = findViewById(R.id.pq);
        panelToggle = findViewById(R.id.a7t);
        UsMsgChatAnswerView answerView = findViewById(R.id.xp);
        this.answerView = answerView;
        // While the answer view is shown, the text input row is hidden; it is shown again when the
        // view hides. A chosen answer is forwarded to MessageHandler.postAnswer with the message
        // id and sid taken from the response.
        answerView.bind(targetId, new UsMsgChatAnswerView.AnswerListener() {
            @Override
            public void onHidden() {
                inputLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnswer(final UsMessageExtraResponse anwRes) {
                MessageHandler.postAnswer(anwRes.getMsgId(), anwRes.getSid(), anwRes);
            }

            @Override
            public void onShown() {
                inputLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.oi).setOnClickListener(view -> onBackClick(view));
        View snapView = findViewById(R.id.y2);
        snapView.setVisibility(View.VISIBLE);
        snapView.setOnClickListener(view -> onProfileClick(view));
        TextView tvTitle = (TextView) findViewById(R.id.a5a);
        this.tv_title = tvTitle;
        tvTitle.setText(this.nickName);
        // Retrofit services are created once here; followUser, loadFollowStatus, loadUserVideo and
        // sendGift all rely on these fields.
        this.serviceApi = UsRetrofitUtil.getRetrofit().create(ServiceApi.class);
        this.userApi = UsRetrofitUtil.getRetrofit().create(ProfileApi.class);
        this.moduleContainer = findViewById(R.id.mf);
        this.inputLayout = findViewById(R.id.sp);
        this.messageList = findViewById(R.id.hs);
        this.sendButton = findViewById(R.id.ug);
        sendButton.setImageResource(R.mipmap.ah);
        fragmentContainer = findViewById(R.id.sj);
        inputEdit = findViewById(R.id.l5);
        ImageView keyboard = (ImageView) findViewById(R.id.qt);
        skipButton = keyboard;
        this.mediaButton = findViewById(R.id.uf);
        this.deleteButton = findViewById(R.id.p9);
        this.gsGift = (UsGiftSelectorLayout) findViewById(R.id.mu);
        this.sgTop = (UsSendGiftContinueView) findViewById(R.id.a7i);
        this.sgTop.setListener(this);
        // For the "100001" target the input row is hidden and no follow status, profile video or
        // title click is set up. Every other target loads these from the server.
        if ("100001".equals(targetId)) {
            inputLayout.setVisibility(View.GONE);
        } else {
            loadFollowStatus();
            loadUserVideo();
            tv_title.setOnClickListener(view -> onAvatarClick(view));
        }
        // The "100001" target also hides deleteButton, which opens the gift selector, hides the
        // profile entry and shows the feedback dialog right away.
        if ("100001".equals(targetId)) {
            deleteButton.setVisibility(View.GONE);
            findViewById(R.id.y2).setVisibility(View.INVISIBLE);
            FeedbackDialog.showFeedback(this);
        }

        this.lin_sendGift = findViewById(R.id.ro);
        lin_sendGift.setOnClickListener(view -> onFollowClick(view));
        sendButton.setOnClickListener(view -> onSendClick(view));
        mediaButton.setOnClickListener( view -> onMediaClick(view));
        ImageView btn_delete = findViewById(R.id.oy);
        btn_delete.setOnClickListener(view -> onDeleteClick(view));
        userData = findViewById(R.id.r0);
        this.userData.setOnClickListener(view -> onRefreshClick(view));
        // panelToggle refreshes through the shared click throttle, while userData calls
        // refreshUserInfo directly; userData is instead disabled until the request answers.
        this.panelToggle.setOnClickListener(view -> this.onThrottledRefreshClick(view));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Looks up an existing EmojiFragment by tag first, so a recreated activity reuses the
        // restored fragment instead of adding a second one to the same container. The commit
        // allows state loss, so it cannot throw if state has already been saved.
        this.emojiFragment = (EmojiFragment) getSupportFragmentManager().findFragmentByTag("EmojiFragment");
        if (this.emojiFragment == null) {
            EmojiFragment newInstance = EmojiFragment.newInstance(1);
            this.emojiFragment = newInstance;
            transaction.add(R.id.sj, newInstance, "EmojiFragment");
        }
        transaction.commitAllowingStateLoss();
        // KeyboardHelper coordinates the edit field, the emoji container, the keyboard or emoji
        // toggle button and the module container. It is reset before its touch listener is put on
        // the message list.
        KeyboardHelper keyboardHelper = new KeyboardHelper(this, this.inputEdit, this.fragmentContainer, this.skipButton, this.moduleContainer);
        this.inputPanel = keyboardHelper;
        keyboardHelper.reset();
        this.messageList.setOnTouchListener(this.inputPanel.getTouchListener());
        this.inputPanel.setListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onPanelChanged(Boolean bool) {
                UsMessageChatAct.this.gsGift.hide();
            }

            @Override
            public void onViewClick(View view) {
                if (view.getId() == R.id.qt) {
                    UsMessageChatAct.this.skipButton.setImageResource(R.mipmap.a9);
                }
                UsMessageChatAct.this.gsGift.hide();
            }

            // While the answer view is visible (0 is View.VISIBLE), keyboard changes are ignored,
            // so the input row stays hidden. When the keyboard opens, the emoji container is
            // closed so that both do not show at once.
            @Override
            public void onKeyboardChanged(Boolean bool) {
                if (UsMessageChatAct.this.answerView.getVisibility() == 0) {
                    return;
                }
                if (bool) {
                    UsMessageChatAct.this.fragmentContainer.setVisibility(View.GONE);
                }
                UsMessageChatAct.this.gsGift.hide();
                UsMessageChatAct.this.skipButton.setImageResource(R.mipmap.a9);

                if (!"100001".equals(targetId)) {
                    UsMessageChatAct.this.inputLayout.setVisibility(View.VISIBLE);
                }

            }
        });
        this.inputEdit.setOnKeyListener((view, i, keyEvent) -> onInputKey(view, i, keyEvent));
        // Switches the send icon between the empty (ah) and filled (ai) images. From 100
        // characters upward it shows the R.string.la toast on every change, but it does not cut
        // the text; insertEmoji enforces its own 98-character limit.
        this.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (UsMessageChatAct.this.inputEdit.getText() == null || UsMessageChatAct.this.inputEdit.getText().toString().length() <= 0) {
                    UsMessageChatAct.this.sendButton.setImageResource(R.mipmap.ah);
                    return;
                }
                UsMessageChatAct.this.sendButton.setImageResource(R.mipmap.ai);
                if (UsMessageChatAct.this.inputEdit.getText().toString().length() >= 100) {
                    UsMessageChatAct userMessageActivity = UsMessageChatAct.this;
                    Toast.makeText(userMessageActivity, userMessageActivity.getString(R.string.la), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The last argument is the number of characters just inserted, so typing status is
                // sent only when text is added, not when it is deleted.
                if (i3 > 0) {
                    RongImManager.sendTypingStatus(UsMessageChatAct.this.targetId);
                }
            }
        });
        // Rong may report typing from any conversation; onTypingStatusChanged filters for this
        // private chat and moves to the UI thread.
        RongImManager.setTypingStatusListener((conversationType, str, collection) -> UsMessageChatAct.this.onTypingStatusChanged(conversationType, str, collection));
        // deleteButton does not delete text here; its click opens the gift selector through
        // onGiftMenuClick.
        deleteButton.setOnClickListener(view -> UsMessageChatAct.this.onGiftMenuClick(view));
        this.gsGift.setListener(new UsGiftSelectorLayout.GiftSelectListener() {

            @Override
            public void onGiftSelected(UsGiftResource usGiftResource) {
                // A gift picked in the selector is sent to this chat's target; the same path is
                // used by onContinueGift.
                UsMessageChatAct.this.sendGift(usGiftResource, UsMessageChatAct.this.targetId);
            }

            @Override
            public int getType() {
                return 0;
            }
        });
        // The observers are bound to this activity's lifecycle. The error event goes through
        // onSendError, which reuses onMessageSent so that a failed message replaces its pending
        // entry instead of being lost.
        LiveEventBus.get("us_message_send_success", Message.class).observe(this, message -> UsMessageChatAct.this.onMessageSent(message));
        LiveEventBus.get("us_message_send_error", Message.class).observe(this, message -> UsMessageChatAct.this.onSendError(message));
        LiveEventBus.get("us_message_receive", Message.class).observe(this, message -> UsMessageChatAct.this.onMessageReceived(message));
        LiveEventBus.get("us_message_insert_receive_success", Message.class).observe(this, message -> UsMessageChatAct.this.showIncomingMessage(message));

        LiveEventBus.get("us_message_insert_send_success", Message.class).observe(this, message -> onMessageInserted(message));
        // Loads the newest history page, builds the adapter, then clears the conversation's unread
        // count, because opening the chat counts as reading it.
        loadHistory();
        setupMessageList();
        RongImManager.clearUnreadStatus(targetId);
        if (getChatType() == 987) {
            setupDebugViews();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the blacklist state on every resume. If the dialog's callback fires,
        // onResumeRefresh closes the page. targetId must be numeric for Long.valueOf.
        BlacklistDialog.checkStatus(this, Long.valueOf(targetId), () -> onResumeRefresh());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases resources held by the gift selector when the activity is destroyed.
        gsGift.release();
    }


    /**
     * Guards against a null message or target before comparing ids, then treats the failed message
     * like a sent one so its status replaces the list entry.
     */
    private void onSendError(Message message) {
        if (message != null && message.getTargetId() != null) {
            String removeTargetIdPrefix = RongImManager.removeTargetIdPrefix(message.getTargetId());
            if (this.targetId.equals(removeTargetIdPrefix)) {
                onMessageSent(message);
            }
        }
    }


    /**
     * Opens the target's user page with mode 1, the cached portrait and nickname, and the current
     * user's country code from UserSession.
     */
    private void onAvatarClick(View view) {
        ActivityRouter activityRouter = ActivityRouter.instance;
        activityRouter.openUserSelf(Long.parseLong(targetId), 1, this.portrait, this.nickName, UserSession.getInstance().getCountryCode());

    }

    /**
     * Ignores clicks that arrive inside the AppUtils click delay measured from lastClickTime.
     * Accepted clicks update the timestamp before refreshing.
     */
    private void onThrottledRefreshClick(View view) {
        if (!AppUtils.isClickDelayPassed(this.lastClickTime)) {
            return;
        }
        this.lastClickTime = System.currentTimeMillis();
        refreshUserInfo();
    }

    /**
     * Shows deleteButton, whose click opens the gift selector.
     */
    public void showGiftMenuButton() {
        this.deleteButton.setVisibility(View.VISIBLE);
    }

    private void onFollowClick(View view) {
        followUser();
    }

    /**
     * Called by the continue-gift view to send the same gift again to the current target.
     */
    @Override
    public void onContinueGift(UsGiftResource usGiftResource) {
        sendGift(usGiftResource, targetId);
    }

    /**
     * Reached from the blacklist check in onResume and closes the chat.
     */
    private void onResumeRefresh() {
        closePage();
    }

    /**
     * Key code 4 is Back. While the gift selector is visible (0), Back toggles it closed, restores
     * the input row and consumes the event. Any other key, or Back with the selector hidden, falls
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 4 || this.gsGift.getVisibility() != 0) {
            return super.onKeyDown(i, keyEvent);
        }
        this.gsGift.toggle(this, 1);
        this.inputLayout.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Called by VipTipsAdapter when the tip's display time runs out; it drops the tip from the
     * list.
     */
    private void onVipPopupTimeout() {
        removeVipTips();
    }

    /**
     * Lets KeyboardHelper consume Back first, for example to close the keyboard or emoji panel,
     * and only finishes the normal back handling when it declines.
     */
    @Override
    public void onBackPressed() {
        KeyboardHelper keyboardHelper = this.inputPanel;
        if (keyboardHelper == null || !keyboardHelper.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Click handler for moreButton, set up once the profile video is shown; it hides the video
     * panels.
     */
    private void onHidePanelClick(View view) {
        hidePanels();
    }

    /**
     * Requests up to 20 messages older than oldestMessageId (-1 on first load). Errors are
     * ignored, so a failed page simply adds nothing.
     */
    public final void loadHistory() {
        RongImManager.getHistoryMessages(this.targetId, this.oldestMessageId, 20, new RongIMClient.ResultCallback<List<Message>>() {

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onSuccess(List<Message> list) {
                // An empty first page still goes through insertHistory, so a VIP tip can be added
                // and the answer view keeps its default. An empty older page means no more history
                // and changes nothing.
                if (AppUtils.isListEmpty(list)) {
                    if (UsMessageChatAct.this.oldestMessageId < 0) {
                        UsMessageChatAct.this.insertHistory(UsMessageChatAct.this.oldestMessageId, new ArrayList<>());
                    }
                } else {
                    // The page is reversed before being prepended, so it ends up in the opposite
                    // of the order the call returned it.
                    Collections.reverse(list);
                    UsMessageChatAct.this.insertHistory(UsMessageChatAct.this.oldestMessageId, list);
                }
            }
        });
    }

    /**
     * Leaving the screen stops any voice playback, releases all Jzvd video players and hides the
     * video panel, so nothing keeps playing in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        VoicePlayer.getInstance().stop();
        Jzvd.releaseAllVideos();
        hidePanels();
    }

    /**
     * Runs on every global layout. When the list gets shorter than the recorded height, for
     * example when the keyboard opens, it scrolls to the last item. Otherwise it records the new
     * height. For example, heights 1600 then 900 scroll the list; a later return to 1600 is not
     * less than 1600, so it is simply stored again.
     */
    private void scrollToBottomOnLayout() {
        int height = this.messageList.getHeight();
        if (this.lastListHeight > height) {
            if (this.messages.size() > 0) {
                this.messageList.smoothScrollToPosition(this.messages.size() - 1);
            }
        } else {
            this.lastListHeight = height;
        }
    }

    public int getChatType() {
        return this.chatType;
    }

    public void setChatType(int i) {
        this.chatType = i;
    }

    /**
     * Returns a tip only for a non-VIP user, a target other than "100001", and a tip not yet given
     * in this activity. The key "msgChatShowVip:" plus the target id must also be absent from the
     * session extras. Storing that key limits the tip to once per target for as long as the extras
     * are kept. The method is synchronized so the check and the put happen together.
     */
    public final synchronized UsVipTipsMsg createVipTips() {
        String str = "msgChatShowVip:" + this.targetId;
        if (!UserSession.getInstance().isVip() && !"100001".equals(this.targetId) && !this.isVipPopupShown) {
            if (!UserSession.getInstance().getExtras().containsKey(str)) {
                UserSession.getInstance().getExtras().put(str, "show");
                UsVipTipsMsg usVipTips = new UsVipTipsMsg();
                this.isVipPopupShown = true;
                return usVipTips;
            }
        }
        return null;
    }

    /**
     * Plays the hint's exit animation while setting the hint view to GONE; called once the profile
     * video starts playing.
     */
    public final void showHintView() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.az);
        this.hintView.setAnimation(animation);
        this.hintView.setVisibility(View.GONE);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * True once the activity is finishing or destroyed; callers use it to skip UI work on a dead
     * page.
     */
    public boolean isPageGone() {
        return isDestroyed() || isFinishing();
    }

    /**
     * Removes only the first UsVipTipsMsg found, and only while isVipPopupShown is true, using the
     * copy, diff, then replace pattern.
     */
    public final void removeVipTips() {
        Items newMessages = new Items();
        newMessages.addAll(this.messages);
        for (int i = 0; i < newMessages.size(); i++) {
            Object msg = newMessages.get(i);
            if (isVipPopupShown) {
                if (msg instanceof UsVipTipsMsg) {
                    newMessages.remove(i);

                    break;

                }
            }
        }
        ListDiffCallback.dispatchDiff(this.messages, newMessages, this.adapter);
        this.messages.clear();
        this.messages.addAll(newMessages);
    }

    /**
     * Animates out and hides only those of the video panel and its toggle that are visible, so
     * calling it when both are already hidden does nothing.
     */
    public final void hidePanels() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.b0);
        if (this.panelLayout.getVisibility() == View.VISIBLE) {
            this.panelLayout.setAnimation(animation);
            this.panelLayout.setVisibility(View.GONE);
        }
        if (this.panelToggle.getVisibility() == View.VISIBLE) {
            this.panelToggle.setAnimation(animation);
            this.panelToggle.setVisibility(View.GONE);
        }
    }

    public final void setupMessageList() {
        adapter = new MultiTypeAdapter(messages);

        // The current user's id and avatar are read once and passed to every sent-message binder.
        final String uid = UserSession.getInstance().getUserInfo().getUid().toString();
        final String avatar = UserSession.getInstance().getUserInfo().getAvatar();
        MessageCallback callback = new MessageCallback() {

            // Throttled with the same lastClickTime as the panel toggle, so repeated taps within
            // the click delay do not fire several user-info requests.
            @Override
            public void onCleared() {
                if (AppUtils.isClickDelayPassed(lastClickTime)) {
                    lastClickTime = System.currentTimeMillis();
                    requestUserInfo();
                }
            }

            // Picks the second argument for RongImManager.sendMessage. Text uses the message's own
            // content, while voice, image, gift, video-call-status and question-answer messages
            // use a localized label. Any other content type is dropped without sending.
            @Override
            public void onMessage(Message msg) {
                String content;
                MessageContent objectMsg = msg.getContent();
                if (objectMsg instanceof TextMessage) {
                    content = ((TextMessage) objectMsg).getContent();
                } else if (objectMsg instanceof VoiceMessage) {
                    content = getString(R.string.ly);
                } else if (objectMsg instanceof ImageMessage) {
                    content = getString(R.string.lv);
                } else if (objectMsg instanceof UsGiftMessage) {
                    content = getString(R.string.lu);
                } else if (objectMsg instanceof UsVideoCallStatusMessage) {
                    content = getString(R.string.lx);
                } else if (!(objectMsg instanceof UsQuestionAnswerMessage)) {
                    return;
                } else {
                    content = getString(R.string.lw);
                }
                RongImManager.sendMessage(msg, content);
            }

            // Opens the photo viewer with the single tapped URI at index 0. It passes 0 as the
            // user id for the "100001" target and the numeric target id otherwise.
            @Override
            public void onUriReady(Uri uri) {
                ArrayList<String> arrayList = new ArrayList<>(1);
                arrayList.add(uri.toString());
                long j;
                ActivityRouter activityRouter = ActivityRouter.instance;
                int i = 0;
                if ("100001".equals(UsMessageChatAct.this.targetId)) {
                    j = 0;
                } else {
                    j = Long.valueOf(UsMessageChatAct.this.targetId).longValue();
                }

                activityRouter.openPhotoView(arrayList, i, j);
            }
        };
        // The tip binder gets a timeout callback that removes the tip from the list.
        adapter.register(UsVipTipsMsg.class, new VipTipsAdapter(() -> UsMessageChatAct.this.onVipPopupTimeout()));

        // Message items map to nine binders; the class linker below decides which one draws each
        // item.
        adapter.register(Message.class).to(
                new ReceivedImageAdapter(targetId, portrait, callback),
                new ReceivedTextAdapter(targetId, portrait), new ReceivedGiftAdapter(targetId, portrait),
                new ReceivedVoiceAdapter(targetId, portrait),
                new ReceivedVideoCallAdapter(targetId, portrait, callback),
                new SentImageAdapter(uid, avatar, callback), new TextMessageAdapter(uid, avatar, callback),
                new SentGiftAdapter(uid, avatar, callback), new SentVideoCallAdapter(uid, avatar, callback)
        ).withClassLinker((i, message) -> {
            // A message whose direction is missing or not RECEIVE is drawn as sent: image, gift
            // and video-call-status messages have their own binders, and everything else uses
            // TextMessageAdapter.
            if (message == null || message.getMessageDirection() == null || message.getMessageDirection().getValue() != Message.MessageDirection.RECEIVE.getValue()) {
                if (message.getContent() instanceof ImageMessage) {
                    return SentImageAdapter.class;
                }
                if (message.getContent() instanceof UsGiftMessage) {
                    return SentGiftAdapter.class;
                }
                if (message.getContent() instanceof UsVideoCallStatusMessage) {
                    return SentVideoCallAdapter.class;
                }
                return TextMessageAdapter.class;
            } else if (message.getContent() instanceof ImageMessage) {
                return ReceivedImageAdapter.class;
            } else {
                if (message.getContent() instanceof UsGiftMessage) {
                    return ReceivedGiftAdapter.class;
                }
                return (!(message.getContent() instanceof VoiceMessage) && !(message.getContent() instanceof UsSystemVoiceMessage)) ? ((message.getContent() instanceof UsVideoCallStatusMessage) || (message.getContent() instanceof UsCallVideoMessage)) ? ReceivedVideoCallAdapter.class : ReceivedTextAdapter.class : ReceivedVoiceAdapter.class;
            }
        });
        messageList.setAdapter(adapter);

        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load older history once the list is scrolled to its top
                if (dy < 0 && !recyclerView.canScrollVertically(-1) && UsMessageChatAct.this.messages.size() >= 20) {
                    // The first Message is found by skipping non-Message items such as the VIP tip
                    // at the top.
                    Object obj = null;
                    for (Object item : UsMessageChatAct.this.messages) {
                        if (item instanceof Message) {
                            obj = item;
                            break;
                        }
                    }
                    if (obj instanceof Message) {
                        int messageId = ((Message) obj).getMessageId();
                        // Comparing with the previous anchor stops repeated scroll events at the
                        // top from requesting the same older page again and again.
                        if (UsMessageChatAct.this.oldestMessageId != messageId) {
                            UsMessageChatAct.this.oldestMessageId = messageId;
                            UsMessageChatAct.this.loadHistory();
                        }
                    }
                }
            }
        });
        // Runs on every layout pass of the list, which catches height changes from the keyboard
        // and panels.
        this.messageList.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            UsMessageChatAct.this.scrollToBottomOnLayout();
        });
    }


    public final void setupDebugViews() {
        setChatType(54);
        StampView wvProgress = new StampView(this);
        wvProgress.callOnClick();
        wvProgress.setVisibility(View.GONE);
        XListView tvScroll = new XListView(this);
        tvScroll.reset();
        WaveView wavePulse = new WaveView(this);
        wavePulse.animate();
    }

    /**
     * Decrypts the response data with AesUtils into the target's video info and shows the player
     * only when a non-empty video URL is present. A failed response, an undecryptable payload or a
     * network error shows nothing.
     */
    public final void loadUserVideo() {
        subscribeWithRetry(userApi.fetchVideoDetail(Long.parseLong(targetId)), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>>() {

            @Override
            public void onNext(UsHttpBase<String> anchorVideoResp) {
                if (anchorVideoResp.usRespOk()) {
                    UsUserVideoInfo anchorVideoBean = AesUtils.decryptJson(anchorVideoResp.getData(), UsUserVideoInfo.class);

                    if (anchorVideoBean == null)
                        return;
                    if (!TextUtils.isEmpty(anchorVideoBean.getVideoUrl())) {
                        showVideoPlayer(anchorVideoBean.getVideoUrl());
                    }
                }

            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Prepends the page to a copy of the list. i is the anchor used for the request, where a
     * negative value means first load.
     */
    public final void insertHistory(int i, List<Message> list) {
        Items newMessages = new Items();
        newMessages.addAll(this.messages);
        newMessages.addAll(0, list);
        if (!AppUtils.isListEmpty(list)) {
            // The answer view is fed from the extra of the page's last element, which after the
            // reverse in loadHistory is the message nearest the existing list.
            this.answerView.setAnswerData(MessageHandler.parseExtra(list.get(list.size() - 1)));
        }
        // A tip goes in at index 0, above all history. createVipTips returns null after its first
        // tip, so later pages add none.
        UsVipTipsMsg usVipTips = createVipTips();
        if (usVipTips != null) {
            newMessages.add(0, usVipTips);
        }
        ListDiffCallback.dispatchDiff(this.messages, newMessages, this.adapter);
        this.messages.clear();
        this.messages.addAll(newMessages);
        // Only the first load scrolls to the bottom. For example, 20 messages plus a tip make 21
        // items, and the list scrolls to position 20. Older pages keep the current position.
        if (i < 0 && messages.size() > 0) {
            messageList.smoothScrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Indirection kept for MessageCallback.onCleared and refreshUserInfo, which both reach
     * fetchUserInfo through here.
     */
    public final void requestUserInfo() {
        fetchUserInfo();
    }

    /**
     * Scans from the end for the newest Message, skipping tips. If that message was not sent by
     * this user, the pending answer keyed by its extra's msgId and sid is cancelled. The scan
     * stops at the first Message found either way.
     */
    public final void markLastMessageRead() {
        if (!AppUtils.isListEmpty(this.messages)) {
            for (int size = this.messages.size() - 1; size >= 0; size--) {
                Object obj = this.messages.get(size);
                if (obj instanceof Message) {
                    Message message = (Message) obj;
                    if (!(message == null || message.getMessageDirection() == null || message.getMessageDirection().getValue() == Message.MessageDirection.SEND.getValue())) {
                        UsMessageExtra messageExtra = MessageHandler.parseExtra(message);
                        if (messageExtra != null) {
                            String msgId = messageExtra.getMsgId();
                            long sid = messageExtra.getSid();
                            MessageHandler.cancelAnswer(msgId, sid);
                        }
                    }
                    return;
                }

            }
        }
    }

    /**
     * Looks up the target through UserApi.searchAnchor. Every callback re-enables userData,
     * undoing refreshUserInfo's disable. On success the decrypted info supplies online state and
     * age for the video-call screen; an undecryptable payload shows the R.string.kk toast, and a
     * server error shows its message.
     */
    public final void fetchUserInfo() {

        subscribeWithRetry(UsRetrofitUtil.getRetrofit().create(UserApi.class).searchAnchor(Long.valueOf(targetId)), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>>() {

            @Override
            public void onNext(UsHttpBase<String> anchorInfoResp) {
                userData.setEnabled(true);
                if (anchorInfoResp.usRespOk()) {
                    UsUserInfo anchorInfo = AesUtils.decryptJson(anchorInfoResp.getData(), UsUserInfo.class);
                    if (anchorInfo == null) {
                        AppUtils.showToast(getString(R.string.kk));
                        return;
                    }
                   ActivityRouter.instance.openVideoCaller(UsMessageChatAct.this, anchorInfo.getOnline(), anchorInfo.getAge(), Long.parseLong(targetId), UsMessageChatAct.this.portrait, UsMessageChatAct.this.nickName);
                } else {
                    AppUtils.showToast(anchorInfoResp.getMsg());
                }
            }

            @Override
            public void onError(Throwable th) {
                UsMessageChatAct.this.userData.setEnabled(true);
            }

            @Override
            public void onComplete() {
                UsMessageChatAct.this.userData.setEnabled(true);
            }
        });
    }

    /**
     * Key code 66 is Enter and action 0 is key down. Only a down press of Enter with non-blank
     * trimmed text sends and consumes the event; anything else returns false so the edit field
     * handles the key normally.
     */
    private boolean onInputKey(View view, int i, KeyEvent keyEvent) {
        String trim = this.inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trim) || keyEvent.getKeyCode() != 66 || keyEvent.getAction() != 0) {
            return false;
        }
        sendText(trim);
        return true;
    }

    /**
     * Disables the refresh view until fetchUserInfo's response or error re-enables it, which
     * blocks double requests.
     */
    public final void refreshUserInfo() {
        userData.setEnabled(false);
        requestUserInfo();
    }

    /**
     * Sends a FOLLOW update for the target. On success it hides the follow button through
     * setGiftBarVisibility(1) and shows R.string.l1; otherwise it shows the server message.
     * Network errors are ignored.
     */
    public final void followUser() {
        subscribeWithRetry(userApi.updateFollow(Long.parseLong(targetId), UsFollowEnum.FOLLOW.getValue()), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {

            @Override
            public void onNext(UsHttpBase<Boolean> commonResp) {
                String str;
                if (commonResp.usRespOk()) {
                    setGiftBarVisibility(1);
                    str = getString(R.string.l1);
                } else {
                    str = commonResp.getMsg();
                }

                AppUtils.showToast(str);
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Asks whether the current user follows the target and passes the returned status straight
     * into setGiftBarVisibility; a server error shows its message as a toast.
     */
    public final void loadFollowStatus() {

        subscribeWithRetry(userApi.checkFollow(Long.parseLong(targetId)), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Integer>>() {
            @Override
            public void onNext(UsHttpBase<Integer> followStatusResp) {
                if (followStatusResp.usRespOk()) {
                    setGiftBarVisibility(followStatusResp.getData());
                } else {
                    AppUtils.showToast(followStatusResp.getMsg());
                }
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Copies the list, adds the message at the end, diffs into the adapter, replaces the list and
     * scrolls to the new last item.
     */
    public final void appendMessage(Message message) {
        Items newMessages = new Items();
        newMessages.addAll(this.messages);
        newMessages.add(message);
        ListDiffCallback.dispatchDiff(this.messages, newMessages, this.adapter);
        this.messages.clear();
        this.messages.addAll(newMessages);
        messageList.smoothScrollToPosition(this.messages.size() - 1);
    }

    /**
     * A count of 0 restores the nickname title. Otherwise only the first typing status is read,
     * and the title changes to R.string.lq only when its content type equals TextMessage's
     * MessageTag value; other types leave the title unchanged.
     */
    private void updateTypingStatus(int i, Collection collection) {
        if (i == 0) {
            tv_title.setText(nickName);
            return;
        }
        Iterator it = collection.iterator();
        if (it.hasNext()) {
            String typingContentType = ((TypingStatus) it.next()).getTypingContentType();
            MessageTag messageTag = TextMessage.class.getAnnotation(MessageTag.class);
            if (messageTag != null && messageTag.value().equals(typingContentType)) {
                tv_title.setText(getString(R.string.lq));
            }
        }
    }

    /**
     * Opens the VIP dialog, passing i through to it (1 from text sending, 3 from media). A chosen
     * product opens the payment sheet.
     */
    public final void requestLogin(final int i) {
        VipDialog.show(this, produtInfo -> {
            onProductSelected(produtInfo);
        }, i);
    }

    /**
     * Reacts only to private conversations whose prefix-stripped id equals this target. A null
     * collection counts as 0, which resets the title. The count is taken before posting, because
     * Rong may call this off the main thread.
     */
    private void onTypingStatusChanged(Conversation.ConversationType conversationType, String str, final Collection collection) {
        final int size;
        if (RongPushClient.ConversationType.PRIVATE.getName().equals(conversationType.getName()) && targetId.equals(RongImManager.removeTargetIdPrefix(str))) {
            if (collection == null) {
                size = 0;
            } else {
                size = collection.size();
            }

            runOnUiThread(() -> updateTypingStatus(size, collection));
        }
    }

    /**
     * Does nothing while the answer view is up. Otherwise it toggles the gift selector, closes the
     * emoji container, resets the keyboard helper and restores the keyboard icon.
     */
    private void onGiftMenuClick(View view) {
        if (answerView.getVisibility() == View.VISIBLE) {
            return;
        }
        gsGift.toggle(this, 1);
        if ("100001".equals(targetId)) {
            inputLayout.setVisibility(View.GONE);
        }
        this.inputLayout.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.GONE);
        inputPanel.reset();
        skipButton.setImageResource(R.mipmap.a9);

    }

    private void onMessageReceived(Message message) {
        showIncomingMessage(message);
    }

    /**
     * Handles a sent or failed message: first cancels any pending answer for the newest received
     * message, then updates the list for this target only. It replaces an entry with the same id
     * or sent time, or appends the message if none matches, which also covers a pending upload
     * entry added earlier. message.getTargetId() must not be null here.
     */
    public final void onMessageSent(Message message) {
        markLastMessageRead();
        String removeTargetIdPrefix = RongImManager.removeTargetIdPrefix(message.getTargetId());
        if (targetId.equals(removeTargetIdPrefix)) {
            if (!replaceMessage(message).booleanValue()) {
                appendMessage(message);
            }
        }
    }


    /**
     * Drops messages for other conversations. Clears unread status on each arrival, since the chat
     * is open, and refreshes the answer view from the message's extra before appending it.
     */
    public final void showIncomingMessage(Message message) {
        if (message != null && message.getTargetId() != null && targetId.equals(RongImManager.removeTargetIdPrefix(message.getTargetId()))) {
            RongImManager.clearUnreadStatus(targetId);
            UsMessageExtra messageExtra = MessageHandler.parseExtra(message);
            this.answerView.setAnswerData(messageExtra);

            appendMessage(message);
        }
    }

    /**
     * Reads chat arguments from saved state or intent extras
     */

    public final void readArguments(Bundle bundle) {
        // A non-null bundle means the activity is being recreated, so values come from the keys
        // written in onSaveInstanceState; otherwise the launch intent's extras are used. The
        // values are also cached in UserInfoCache under the target id.
        String str;
        if (bundle == null) {
            this.targetId = getIntent().getStringExtra("us_msgChat_uid");
            this.portrait = getIntent().getStringExtra("us_msgChat_portrait");
            str = getIntent().getStringExtra("us_msgChat_nickName");
        } else {
            this.targetId = bundle.getString("us_msgChat_uid");
            this.portrait = bundle.getString("us_msgChat_portrait");
            str = bundle.getString("us_msgChat_nickName");
        }
        this.nickName = str;
        UserInfoCache.saveUserInfo(targetId, nickName, portrait);
    }

    /**
     * Parses targetId before openUserProfile checks for "100001", so the target id must be numeric
     * even though that target returns right away.
     */
    private void onProfileClick(View view) {
        openUserProfile(Long.parseLong(targetId));
    }

    /**
     * Shows the blacklist dialog for the user with false as its flag. Confirming closes the chat,
     * but only if the activity is still alive; cancelling does nothing.
     */
    public void openUserProfile(Long userId) {
        if ("100001".equals(targetId)) {
            return;
        }
        BlacklistDialog.showBlacklistDialog(this, userId, false, new BlacklistDialog.BlacklistCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                if (!UsMessageChatAct.this.isDestroyed() && !UsMessageChatAct.this.isFinishing()) {
                    UsMessageChatAct.this.closePage();
                }
            }
        });
    }

    /**
     * Reveals the video panel and its toggle, then plays the URL through MediaProxy's proxy
     * address with looping off and touch input disabled. Playback starts 1500 ms later. Once
     * playing, the player's UI is cleared and the hint fades; on completion or error both panels
     * are hidden, and moreButton also hides them.
     */
    public final void showVideoPlayer(String videoUrl) {
        panelLayout.setVisibility(View.VISIBLE);
        panelToggle.setVisibility(View.VISIBLE);
        UsImageLoadUtil.loadResImage(this, hintView, R.mipmap.ch);
        UsJzStdAssert player = (UsJzStdAssert) findViewById(R.id.r9);
        player.setStateCallBack(new UsJzStdAssert.StateCallBack() {
            @Override
            public void onPlaying() {
                player.changeUiToPlayingClear();
                UsMessageChatAct.this.showHintView();
            }

            @Override
            public void onComplete() {
                UsMessageChatAct.this.hidePanels();
            }

            @Override
            public void onError() {
                UsMessageChatAct.this.hidePanels();
            }
        });
        String proxyUrl = MediaProxy.Companion.get(this).getProxyUrl(videoUrl);
        player.setUp(new cn.jzvd.JZDataSource(proxyUrl, ""), 0, UsJZMediaExo.class);
        Jzvd.setVideoImageDisplayType(2);
        player.jzDataSource.looping = false;
        player.setEnabled(false);
        player.postDelayed(player::startVideo, 1500L);
        moreButton.setOnClickListener(view -> onHidePanelClick(view));
    }

    /**
     * Returns without action for a null gift or an empty receiver id. If the cached balance is
     * below the gift's diamond cost, only the diamond dialog is shown; for example, a balance of
     * 50 against a gift costing 80 sends no request.
     */
    public final void sendGift(final UsGiftResource usGiftResource, String recvId) {
        if (usGiftResource == null || TextUtils.isEmpty(recvId)) {
            return;
        }

        if (UserSession.getInstance().getUserInfo().getBalance() < usGiftResource
                .getDiamond().intValue()) {

            DiamondDialog.showIfAlive(this, R.string.nq, null);
            return;
        }
        UsGiftParams params = new UsGiftParams();
        params.setGiftId(usGiftResource.getGiftId());
        params.setRecvId(Long.parseLong(recvId));
        // The request signature is the MD5 of the receiver id, the value returned by
        // ServerConfig.removeBusaSuffix and the gift id, concatenated in that order.
        params.setSign(AppUtils.md5(recvId + ServerConfig.removeBusaSuffix("SIGN_SALT_PLACEHOLDER") + usGiftResource.getGiftId()));
        subscribeWithRetry(serviceApi.sendGift(params), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<UsGiftSendBean>>() {

            @Override
            public void onNext(UsHttpBase<UsGiftSendBean> sendGiftResp) {
                // On success the cost is deducted from the local balance and the selector's
                // balance view refreshed. A gift message is then dispatched with the
                // server-returned gift id and anchor income, the selector closed and the input row
                // restored. The continue view is shown so the gift can be sent again through
                // onContinueGift.
                if (sendGiftResp.usRespOk()) {
                    final UsGiftSendBean giftSendBean = sendGiftResp.getData();
                    UserSession.getInstance().deductBalance(usGiftResource.getDiamond().intValue());
                    UsMessageChatAct.this.gsGift.refreshBalance();
                    DialogManager.getInstance().show(UsMessageChatAct.this, usGiftResource.getName());
                    MessageDispatcher.sendGiftMessage(UsMessageChatAct.this.targetId, giftSendBean.getGiftId(), usGiftResource.getIconUrl(), giftSendBean.getAnchorIncome(), usGiftResource.getName());
                    UsMessageChatAct.this.gsGift.hide();
                    UsMessageChatAct.this.inputLayout.setVisibility(View.VISIBLE);
                    UsMessageChatAct.this.sgTop.showGift(usGiftResource);
                } else {
                    AppUtils.showToast(sendGiftResp.getMsg());
                }
            }

            @Override
            public void onError(Throwable th) {
                AppUtils.showToastRes(R.string.kk);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Writes the same three keys that readArguments reads from a non-null bundle, before calling
     * super.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putString("us_msgChat_uid", targetId);
        bundle.putString("us_msgChat_portrait", portrait);
        bundle.putString("us_msgChat_nickName", nickName);
        super.onSaveInstanceState(bundle);
    }


    /**
     * Finds the first Message with the same id or the same sent time, replaces it in a copy, then
     * diffs and copies back. It returns FALSE without touching the list when nothing matches,
     * which tells onMessageSent to append instead.
     */
    public final Boolean replaceMessage(Message message) {
        int i;
        int messageId = message.getMessageId();
        Items newMessages = new Items();
        newMessages.addAll(this.messages);
        int i2 = 0;
        while (true) {
            if (i2 >= this.messages.size()) {
                i = -1;
                break;
            } else if ((this.messages.get(i2) instanceof Message) && (((Message) newMessages.get(i2)).getMessageId() == messageId || ((Message) newMessages.get(i2)).getSentTime() == message.getSentTime())) {
                i = i2;
                break;
            } else {
                i2++;
            }
        }
        if (i < 0) {
            return Boolean.FALSE;
        }
        newMessages.remove(i);
        newMessages.add(i, message);
        ListDiffCallback.dispatchDiff(this.messages, newMessages, this.adapter);
        this.messages.clear();
        this.messages.addAll(newMessages);
        return Boolean.TRUE;
    }

    /**
     * Shown before the system prompt when PermissionX decides a reason is needed; it uses the
     * R.string.ov explanation with R.string.il and R.string.ij as button texts.
     */
    private void onPermissionRationale(ExplainScope scope, List permissions) {
        scope.showRequestReasonDialog(permissions, getString(R.string.ov), getString(R.string.il), getString(R.string.ij));
    }

    /**
     * Shown for permissions denied permanently; the dialog offers to forward the user to app
     * settings.
     */
    private void onPermissionDenied(ForwardScope scope, List<String> list) {
        scope.showForwardToSettingsDialog(list, getString(R.string.ov), getString(R.string.il));
    }

    /**
     * VIP users go on to the storage permission request; others get the VIP dialog with code 3.
     */
    private void onMediaClick(View view) {
        if (UserSession.getInstance().isVip()) {
            requestPermissions();
        } else {
            requestLogin(3);
        }
    }

    /**
     * Requests storage read and write permissions and hands the result to openPhotoPicker.
     */
    public final void requestPermissions() {
        PermissionBuilder errorXXPermissions = PermissionX.init(this).permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");

        // Customize the permission denial prompt dialog box for the first time
        errorXXPermissions.onExplainRequestReason((scope, permissions) -> UsMessageChatAct.this.onPermissionRationale(scope, permissions));
        // Customize the permission denial prompt dialog box
        errorXXPermissions.onForwardToSettings((scope, list) -> UsMessageChatAct.this.onPermissionDenied(scope, list));
        // Request permission
        errorXXPermissions.request((allGranted, granted, deniedList) -> UsMessageChatAct.this.openPhotoPicker(allGranted, granted, deniedList));
    }

    /**
     * With every permission granted, opens the EasyPhotos album with the puzzle and clean menus
     * off, using request code 9999, which onActivityResult checks. A partial grant only shows the
     * R.string.ov message.
     */
    private void openPhotoPicker(boolean allGranted, List<String> granted, List<String> deniedList) {
        if (allGranted) {
            AlbumBuilder photoPicker = EasyPhotos.createAlbum(this, false, false,
                    GlideImageLoader.getInstance());
            photoPicker.setPuzzleMenu(false);
            photoPicker.setCleanMenu(false);
            photoPicker.start(9999);
        } else {
            MessageDialog.showMessageRes(UsMessageChatAct.this, R.string.ov);
        }
    }

    /**
     * Sends the trimmed field text; sendText returns early for empty text.
     */
    private void onSendClick(View view) {
        sendText(inputEdit.getText().toString().trim());
    }

    /**
     * Non-VIP users get the VIP dialog, and their text stays in the field. For VIP users the field
     * is cleared before dispatch; the sent message returns through the send events and
     * onMessageSent.
     */
    public final void sendText(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (!UserSession.getInstance().isVip()) {
            requestLogin(1);
        } else {
            inputEdit.setText("");
            MessageDispatcher.sendDefaultTextMessage(targetId, str);
        }
    }

    /**
     * Acts only when the cursor is inside the text. It keeps the part before the cursor up to
     * where EmojiUtil locates the last emoji, keeps everything after the cursor unchanged, and
     * puts the cursor at the end of the kept front part.
     */
    public final void deleteLastEmoji() {
        int selectionStart = this.inputEdit.getSelectionStart();
        StringBuilder sb = new StringBuilder(this.inputEdit.getText().toString());
        if (selectionStart > 0 && selectionStart <= sb.length()) {
            String substring = sb.substring(0, selectionStart);
            EmojiUtil textProcessor = EmojiUtil.instance;
            int emojiIndex = textProcessor.lastEmojiIndex(substring);
            String substring2 = sb.substring(selectionStart);
            CharSequence trimmed = textProcessor.subSequence(substring, 0, emojiIndex - 1);
            this.inputEdit.setText(trimmed.toString() + substring2);
            this.inputEdit.setSelection(trimmed.length());
        }
    }

    /**
     * Refuses, with the R.string.la toast, when the text is null or already longer than 98
     * characters. Otherwise it inserts the emoji at the cursor and moves the cursor just past it.
     */
    @Override
    public void insertEmoji(int position, String emoji) {
        Editable text = this.inputEdit.getText();
        if (text == null || text.toString().length() > 98) {
            Toast.makeText(this, getString(R.string.la), Toast.LENGTH_SHORT).show();
            return;
        }
        int selectionStart = this.inputEdit.getSelectionStart();
        StringBuilder sb = new StringBuilder(text.toString());
        sb.insert(selectionStart, emoji);
        this.inputEdit.setText(sb.toString());
        this.inputEdit.setSelection(selectionStart + emoji.length());
    }

    private void onProductSelected(UsProductInfo produtInfo) {
        PaymentSheet.newInstance().show(this, produtInfo, true);
    }

    /**
     * Result code -1 is RESULT_OK; cancelled picks are ignored. A missing result intent shows the
     * R.string.kk toast. For the album request only the first picked photo's path is uploaded.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 != -1) {
            return;
        }
        if (intent == null) {
            AppUtils.showToastRes(R.string.kk);
        } else if (i == 9999) {
            List<Photo> resultPhotos = intent.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (!AppUtils.isListEmpty(resultPhotos)) {
                uploadImages(Collections.singletonList(resultPhotos.get(0).path));
            }
        }
    }

    /**
     * Needs a stored auth token; without one it shows the R.string.le message and sends nothing.
     * The image message is then created through MessageDispatcher with the first path and this
     * callback.
     */
    public final void uploadImages(List<String> list) {
        UsAuthToken token = MatchPrefs.getAuthToken();
        if (token == null) {
            MessageDialog.showMessageRes(this, R.string.le);
            return;
        }

        RongIMClient.SendImageMessageWithUploadListenerCallback callback = new RongIMClient.SendImageMessageWithUploadListenerCallback() {
            @Override
            public void onAttached(Message message, RongIMClient.UploadImageStatusListener listener) {

                // Once Rong attaches the message, it is marked SENDING and uploaded to OSS on a
                // new thread. Upload success, progress and failure are passed back through Rong's
                // upload listener. onMessageSent runs right away, so the pending message appears
                // before the upload ends.
                message.setSentStatus(Message.SentStatus.SENDING);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OssUploader ossUploader = OssUploader.getInstance();
                        ossUploader.uploadImages(UsMessageChatAct.this,
                                list,
                                "message_image",
                                token.getAccessToken(),
                                new OssUploader.UploadCallback() {
                                    @Override
                                    public void onUploadSuccess(String fullPath) {


                                        listener.success(Uri.parse(fullPath));
                                    }

                                    @Override
                                    public void onUploadProgress(int progress, long currentSize, long totalSize) {
                                        // Converts bytes to a whole percentage, for example 512000
                                        // of 2048000 bytes gives 25.
                                        int percentage = (int) (currentSize * 100 / totalSize);
                                        listener.update(percentage);
                                    }

                                    @Override
                                    public void onUploadFailure(String errorMsg) {
                                        message.setSentStatus(Message.SentStatus.FAILED);
                                        listener.error();
                                    }
                                });
                    }
                }).start();

                onMessageSent(message);
            }

            @Override
            public void onSuccess(Message message) {
                // The final result is posted on the event bus, which routes back to onMessageSent
                // and replaces the pending entry by message id or sent time.
                LiveEventBus.get("us_message_send_success", Message.class).post(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // A failed send is posted as an error event, which onSendError routes to
                // onMessageSent so the pending entry is replaced with the failed one.
                LiveEventBus.get("us_message_send_error", Message.class).post(message);
            }

            @Override
            public void onProgress(Message message, int progress) {

            }
        };
        MessageDispatcher.sendImageMessage(targetId, list.get(0), callback);
    }

}
