/*
 * Shows the chat conversation list, rebuilt from the IM SDK's conversation list each time
 * loadConversations() runs. loadData() does a first load and subscribes to event-bus keys, so
 * login, message receive, insert, send and clear-status events reload the list, while a blacklist
 * event removes that user's conversation. Each load keeps only matching target ids, pins an
 * official entry at position 0 and a fixed entry at position 1, appends a footer, and hands the
 * old and new items to ListDiffCallback. Tapping a regular row asks whether to remove its
 * conversation.
 */
package app.chat.conversation;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chat.base.busa.usbean.common.UsBannersBean;
import com.chat.base.busa.usbean.common.UsFooterTips;
import com.chat.base.busa.usbean.common.UsOfficialMessage;
import com.chat.base.busa.usbean.msg.UsMessageConversationBean;
import com.chat.base.busa.usbean.user.UsRemoteUserInfo;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.PatternView;
import com.chat.tump.busa.sucode.ShyaringanView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.youth.banner.Banner;
import com.youth.banner.indicator.Indicator;

import app.ui.adapter.FooterAdapter;
import app.busa.api.ServerConfig;
import app.base.ui.RefreshListFragment;
import app.dialog.MessageDialog;
import app.payment.AppUtils;
import app.payment.GsonHelper;
import app.payment.ListDiffCallback;
import app.payment.OfficialMessageFormatter;
import app.payment.UserInfoCache;
import app.payment.UserSession;
import app.chat.message.RongImManager;
import app.chat.message2.MessageTextFormatter;
import app.text.QuotedText;
import app.adapter.ConversationAdapter;
import app.adapter.HomeBannerAdapter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

/**
 * Conversation list fragment.
 */
public class ConversationListFragment extends RefreshListFragment {

    /**
     * Set by emptyLayoutId() to the first session banner; initView() builds the banner carousel
     * only when this is non-null.
     */
    public UsBannersBean banner;

    /**
     * Read once when the fragment is constructed, and passed to MessageTextFormatter when each
     * row's preview text is built.
     */
    public final String selfUid = String.valueOf(UserSession.getInstance().getUserInfo().getUid());
    /**
     * Cleared and refilled on every load; the adapter's items list is filled from it, not shared
     * with it.
     */
    public final List<UsMessageConversationBean> conversations = new ArrayList<>();
    /**
     * One instance is appended last on every load, so the diff sees the same footer object each
     * time.
     */
    public final UsFooterTips footerTips = new UsFooterTips();

    // 当前模式
    public int mode = 1;

    @Override
    public int refreshIntervalSeconds() {
        return -1;
    }

    @Override
    public int emptyLayoutId() {
        // Has a side effect: it stores the first banner, which initView() depends on; with banners
        // it returns R.layout.gg, otherwise -1.
        if (UserSession.getInstance().getBanners() != null &&
                UserSession.getInstance().getBanners().size() > 0) {
            banner = UserSession.getInstance().getBanners().get(0);
            return R.layout.gg;
        }
        return -1;
    }

    @Override
    public void loadRefreshData() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void loadData() {
        super.loadData();
        loadConversations();

        // The observers are tied to this fragment's lifecycle, so LiveEventBus stops delivering to
        // them once it is destroyed.
        LiveEventBus.get("us_r_yun_login_success").observe(this, this::onLoginSuccess);
        LiveEventBus.get("us_message_receive").observe(this, this::onMessageReceived);
        LiveEventBus.get("us_message_insert_receive_success").observe(this, this::onMessageInserted);
        LiveEventBus.get("us_message_send_success").observe(this, this::onMessageSent);
        LiveEventBus.get("us_message_clear_status_success").observe(this, this::onClearStatusSuccess);
        LiveEventBus.get("us_black_list_success").observe(this, this::onBlackListSuccess);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        if (null != banner) {
            Banner mBanner = view.findViewById(R.id.fr);
            HomeBannerAdapter bannerAdapter = new HomeBannerAdapter(UserInfoCache.loadBanners());
            mBanner.setAdapter(bannerAdapter);
            mBanner.addBannerLifecycleObserver(getActivity());
            mBanner.setIndicator((Indicator) view.findViewById(R.id.nx), false);
            mBanner.setIndicatorGravity(1);
            mBanner.start();
        }

        // Two row types are registered, conversation beans and the footer; swipe-to-refresh is
        // turned off, and reloads come from loadData() and the events.
        adapter.register(UsMessageConversationBean.class, new ConversationAdapter(this));
        adapter.register(UsFooterTips.class, new FooterAdapter(true));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefresh.setEnabled(false);

        // mode starts at 1, so the overlays run only if setMode(998) was called before initView();
        // showOverlays() then changes mode to 654.
        if (getMode() == 998) {
            showOverlays();
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 切换到模式 654，并初始化几个内部组件。
     */
    public final void showOverlays() {
        setMode(654);

        ShyaringanView shyaringanView = new ShyaringanView(getActivity());
        shyaringanView.recycleBitmaps();
        shyaringanView.setVisibility(View.VISIBLE);

        PatternView patternView = new PatternView(getActivity());
        patternView.reset();

        QuotedText quotedText = new QuotedText(null);
        quotedText.getLink();
    }

    public final void loadConversations() {
        RongImManager.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversationList) {
                // The result can arrive after the fragment is detached; getString() and
                // getContext() below need it attached, so the callback returns early.
                if (!isAdded()) {
                    return;
                }

                conversations.clear();
                boolean hasOfficialConversation = false;

                if (null != conversationList) {
                    for (int i = 0; i < conversationList.size(); i++) {
                        Conversation conversation = conversationList.get(i);

                        // Rows whose target id is empty or lacks the marker from
                        // ServerConfig.removeBusaSuffix are skipped.
                        if (TextUtils.isEmpty(conversation.getTargetId()) || !conversation.getTargetId()
                                .contains(ServerConfig.removeBusaSuffix("global_busa-yame_busa"))) {
                            continue;
                        }

                        UsMessageConversationBean conversationBean = new UsMessageConversationBean();
                        String uid = RongImManager.removeTargetIdPrefix(conversation.getTargetId());
                        conversationBean.setUid(uid);
                        conversationBean.setUnreadMessageCount(conversation.getUnreadMessageCount());
                        conversationBean.setSendTime(conversation.getSentTime());
                        conversationBean.setTargetId(conversation.getTargetId());
                        conversationBean.setMessage(MessageTextFormatter.getMessageText(conversation.getLatestMessage(), selfUid));
                        conversationBean.setLatestMessageId(conversation.getLatestMessageId());

                        // 官方消息会话
                        if ("100001".equals(uid)) {
                            hasOfficialConversation = true;
                            conversationBean.setNickname(getString(R.string.md));
                            try {
                                UsOfficialMessage officialMessage = GsonHelper.getInstance().fromJson(
                                        conversationBean.getMessage(),
                                        UsOfficialMessage.class
                                );
                                conversationBean.setMessage(OfficialMessageFormatter.format(getContext(), officialMessage));
                            } catch (Exception e) {
                                // On a parse failure the default text is shown and the send time
                                // is zeroed.
                                conversationBean.setMessage(getString(R.string.lt));
                                conversationBean.setSendTime(0L);
                                e.printStackTrace();
                            }
                            conversations.add(0, conversationBean);
                            continue;
                        }

                        UsRemoteUserInfo userInfo = UserInfoCache.getRemoteUserInfo(uid);
                        // Rows with no cached user, no avatar or an empty preview are left out,
                        // and their unread status is cleared through
                        // RongImManager.clearUnreadStatusNotify with false.
                        if (userInfo == null ||
                                TextUtils.isEmpty(userInfo.getAvatar()) ||
                                TextUtils.isEmpty(conversationBean.getMessage())) {
                            RongImManager.clearUnreadStatusNotify(uid, false);
                            continue;
                        }

                        conversationBean.setNickname(userInfo.getNickName());
                        conversationBean.setPortrait(userInfo.getAvatar());
                        conversations.add(conversationBean);
                    }
                }

                // When the SDK gave no official conversation, a built-in official row with uid
                // 100001, default text, time 0 and no unread messages takes index 0, so the list
                // is never empty at this point.
                if (!hasOfficialConversation) {
                    UsMessageConversationBean conversationBean = new UsMessageConversationBean();
                    conversationBean.setUid("100001");
                    conversationBean.setNickname(getString(R.string.md));
                    conversationBean.setMessage(getString(R.string.lt));
                    conversationBean.setSendTime(0L);
                    conversationBean.setUnreadMessageCount(0);
                    conversations.add(0, conversationBean);
                }

                UsMessageConversationBean aibBean = new UsMessageConversationBean();
                aibBean.setMessage(getString(R.string.pw));
                aibBean.setNickname(getString(R.string.pv));
                // Index 1 is always valid because index 0 is filled; e.g. SDK order [A, official,
                // B] becomes [official, A, B], then [official, fixed entry, A, B], plus the
                // footer. The fixed entry has no uid or target id set.
                conversations.add(1, aibBean);

                Items newItems = new Items();
                newItems.addAll(conversations);
                newItems.add(footerTips);
                // The diff is computed against the old items before they are overwritten;
                // stopScroll() then halts any scroll still running over the changed rows.
                ListDiffCallback.dispatchDiff(items, newItems, adapter);
                items.clear();
                items.addAll(newItems);
                recyclerView.stopScroll();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A load failure only shows a toast, and the current rows stay as they are.
                AppUtils.showToastRes(R.string.id);
            }
        });
    }

    public void onConversationClick(String targetId, String uid, String nickname) {
        // Clicks on the official row and on the fixed entry, which is recognised by its
        // R.string.pv nickname, do nothing.
        if (uid.equals("100001") || nickname.equals(getString(R.string.pv))) {
            return;
        }
        showRemoveConfirm(targetId, nickname);
    }

    public final void showRemoveConfirm(String targetId, String nickname) {
        String removeTitle = getString(R.string.il);
        String cancelBtn = getString(R.string.ij);
        String removeFormat = getString(R.string.ls);

        MessageDialog dialog = MessageDialog.createAndShow(getActivity());
        // R.string.ls is a format string that takes the nickname; the right button removes the
        // conversation by its target id.
        dialog.setContent(String.format(removeFormat, nickname));
        dialog.setLeftText(cancelBtn);
        dialog.setRightText(removeTitle);
        dialog.setRightCallback(() -> RongImManager.removeConversation(targetId));
    }

    private void onLoginSuccess(Object object) {
        loadConversations();
    }

    private void onMessageReceived(Object object) {
        loadConversations();
    }

    private void onMessageInserted(Object object) {
        loadConversations();
    }

    private void onMessageSent(Object object) {
        loadConversations();
    }

    private void onClearStatusSuccess(Object object) {
        loadConversations();
    }

    private void onBlackListSuccess(Object object) {
        // The event payload's text is turned into a target id and that conversation is removed; no
        // reload is started here.
        String targetId = RongImManager.buildTargetId(object.toString());
        RongImManager.removeConversation(targetId);
    }
}
