/*
 * Shows a list of feed posts one full-screen page at a time, launched through start() with a
 * UsFeedIntentData serialized to JSON. onCreate decodes that data from saved state or the intent,
 * drops blacklisted feeds, subscribes to FeedViewModel results and binds a MultiTypeAdapter over
 * displayList, which holds either the feeds or a single empty placeholder. Paging through
 * ViewPagerLayoutManager sets feedIndex, which refreshCurrentFeedView uses to bind the title bar,
 * input bar and saved draft, while loadMoreIfNeeded asks for the next page near the end. Unsent
 * text is kept per feed in drafts, and on back press or state saving the current list and index
 * are re-serialized by buildIntentData.
 */
package com.chat.tump.busa.umines;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.common.UsEmptyViewBean;
import com.chat.base.busa.usbean.other.UsFeedBean;
import com.chat.base.busa.usbean.other.UsFeedIntentData;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usview.UsFeedDetailTitleBar;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.ShyaringanView;
import com.chat.tump.busa.sucode.SonarInfiniteLoadingView;
import com.chat.tump.busa.sucode.XListViewHeader;
import com.chat.tump.busa.uviews.UsFeedDetailMsgView;
import com.chat.tump.busa.uviews.ViewPagerLayoutManager;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.router.ActivityRouter;
import app.ui.adapter.EmptyStateAdapter;
import app.dialog.PaymentSheet;
import app.dialog.MessageDialog;
import app.dialog.VipDialog;
import app.dialog.BlacklistDialog;
import app.payment.ListDiffCallback;
import app.payment.UserSession;
import app.payment.GsonHelper;
import app.payment.SoundPlayer;
import app.payment.UserInfoCache;
import app.payment.AppUtils;
import app.chat.message.KeyboardPopup;
import app.chat.message.MessageDispatcher;
import app.chat.message.LoadMoreScrollListener;
import app.chat.message.StatusBarUtil;
import app.chat.message2.SelectionCallback;
import app.profile.FeedDetailAdapter;
import app.core.feature.main.profile.FeedViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UsActFeedDetailList extends UsBaseAct implements KeyboardPopup.KeyboardListener, UsFeedDetailTitleBar.OnActionListener {

    /**
     * Chooses which load-more call and which back-press event channel are used; in mFromTypeOne
     * mode avatar clicks are ignored, blocking skips re-filtering, and each resume shows a block
     * confirmation.
     */
    public int fromType;
    /**
     * Read once when the activity is constructed; refreshCurrentFeedView hides the input bar when
     * a feed's author uid equals this value.
     */
    public final Long myUid = UserSession.getInstance().getUserInfo().getUid();
    /**
     * Unsent comment text keyed by feed id, written when the keyboard closes, emptied by
     * sendComment and read back whenever the current page is rebound.
     */
    public final HashMap<Long, String> drafts = new HashMap<>();
    /**
     * Starts from the launch data, then onFeedsLoaded sets it from the size of each new page and
     * onLoadingDone clears it.
     */
    public boolean canLoadMore;
    /**
     * Keeps at most one load request in flight; it is cleared by refreshFeedList after a page
     * arrives and by both error handlers.
     */
    public boolean loading = false;
    public List<UsFeedBean> feeds = new ArrayList<>();
    /**
     * May point past the end after feeds are removed, so readers such as refreshCurrentFeedView
     * and onKeyboardChanged check it against feeds.size().
     */
    public int feedIndex;
    /**
     * The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is added; the JSON
     * goes under "argData", the same key onCreate reads and onSaveInstanceState writes.
     */
    public static void start(UsFeedIntentData intentData) {
        Intent intent = new Intent(UsApplication.appContext, UsActFeedDetailList.class);
        intent.putExtra("argData", GsonHelper.getGson().toJson(intentData)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UsApplication.appContext.startActivity(intent);
    }
    public RecyclerView feedList;
    public MultiTypeAdapter feedAdapter;

    public final UsEmptyViewBean emptyBean = new UsEmptyViewBean();
    /**
     * Kept equal to the last list dispatched to feedAdapter, so the next diff compares against
     * what the adapter actually shows.
     */
    public final Items displayList = new Items();

    public UsFeedDetailTitleBar titleBar;
    public KeyboardPopup keyboardHelper;
    public View bottomBar;
    public EditText commentInput;
    public ImageView sendButton;
    /**
     * Status bar height captured in onCreate and added to the keyboard height by getBottomInset on
     * newer SDKs.
     */
    public int bottomInset;

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onAvatarClick(UsFeedBean feed) {
        if (fromType == UsFeedIntentData.mFromTypeOne) return;
        ActivityRouter.instance.openUserSelf(feed.getUid(), feed.getOnline(), feed.getAvatar(), feed.getNickName(), feed.getCountry());
    }

    public FeedViewModel feedViewModel;
    public UsFeedDetailMsgView msgView;

    /**
     * Fires only within the last five positions: with 20 feeds, position 15 passes (15 < 15 is
     * false) while 14 returns. The id of the last feed is the paging cursor, and in per-user mode
     * the last feed's author uid selects whose feeds to load.
     */
    public void loadMoreIfNeeded(int position) {
        if (!canLoadMore || loading) return;
        if (position < feeds.size() - 5) return;
        loading = true;
        if (fromType == UsFeedIntentData.mFromTypeAll) {
            feedViewModel.loadMoreFeeds(feeds.get(feeds.size() - 1).getId());
        } else {
            long uid = feeds.get(feeds.size() - 1).getUid();
            feedViewModel.loadMoreUserFeeds(uid, feeds.get(feeds.size() - 1).getId());
        }
    }

    /**
     * The diff is dispatched before displayList is replaced so it compares old and new contents;
     * afterwards the list is scrolled back to feedIndex and any fling is stopped so the page stays
     * put.
     */
    public void refreshFeedList() {
        loading = false;
        Items target = new Items();
        if (AppUtils.isListEmpty(feeds)) {
            target.add(emptyBean);
        } else {
            target.addAll(feeds);
        }
        ListDiffCallback.dispatchDiff(displayList, target, feedAdapter);
        displayList.clear();
        displayList.addAll(target);
        if (feedIndex < displayList.size()) {
            feedList.scrollToPosition(feedIndex);
        }
        feedList.stopScroll();
    }

    /**
     * Empty input does nothing and a non-VIP user gets the VIP dialog with the text left in place.
     * Otherwise the author's details are cached, the draft is cleared, the text is sent to the
     * author's uid and echoed into msgView.
     */
    public void sendComment() {
        String msg = this.commentInput.getText().toString();
        if (TextUtils.isEmpty(msg)) return;
        if (!UserSession.getInstance().isVip()) {
            requestLogin(1);
            return;
        }
        UsFeedBean feed = feeds.get(this.feedIndex);
        UserInfoCache.saveUserInfo(String.valueOf(feed.getUid()), feed.getNickName(), feed.getAvatar());
        drafts.put(feed.getId(), "");
        this.commentInput.setText("");
        MessageDispatcher.sendDefaultTextMessage(String.valueOf(feed.getUid()), msg);
        hideKeyboard(this);
        msgView.addMessage(this, msg);
    }

    /**
     * Index refreshCurrentFeedView last bound, so the message dialog appears once per arrival at a
     * page rather than on every toggle or clear.
     */
    public volatile int lastPosition = -1;
    /**
     * An out-of-range index clears the input and title bar and hides the input bar. Otherwise the
     * feed's draft, or empty text, is restored, and the input bar is hidden on the user's own
     * feeds.
     */
    public void refreshCurrentFeedView() {
        if (this.feedIndex >= feeds.size()) {
            commentInput.setText("");
            titleBar.setFeed(null);
            hideInputBar();
            return;
        }
        UsFeedBean feed = feeds.get(this.feedIndex);
        commentInput.setText(drafts.containsKey(feed.getId())? drafts.get(feed.getId()) : "");
        titleBar.setFeed(feed);
        if (feed.getUid().equals(myUid)) {
            hideInputBar();
        } else {
            showInputBar();
        }
        if (lastPosition != this.feedIndex) {
            if (UserInfoCache.getRemoteUserInfo(feed.getUid().toString()) != null) {
                // The dialog callback advanceOrFinish moves to a neighbouring page or closes the
                // activity.
                MessageDialog.showMessage(this, AppUtils.getShareText(this), this::advanceOrFinish);
            }
        }
        lastPosition = this.feedIndex;
    }

    @Override
    public void onDeleteClick(long feedId) {
        // Only the right button starts deletion; the result comes back through the getDeletedFeed
        // observer into removeFeed.
        MessageDialog dlg = MessageDialog.createAndShow(this);
        dlg.setTitleRes(R.string.k1);
        dlg.setContentRes(R.string.k2);
        dlg.setRightTextRes(R.string.il);
        dlg.setLeftTextRes(R.string.ij);
        dlg.setRightCallback(()-> sendRequest(feedId));
    }

    @Override
    public void onBlockClick(long authorUid) {
        BlacklistDialog.showBlacklistDialog(this, authorUid, false, new BlacklistDialog.BlacklistCallback() {
            @Override
            public void onConfirm() {
                // The dialog callback can arrive after the activity has gone, so nothing is
                // touched then.
                if (isDestroyed() || isFinishing()) return;
                if (fromType != UsFeedIntentData.mFromTypeOne) {
                    // Re-filtering removes the blocked author's feeds from the list before the
                    // page is closed below; onBackClick still runs in every mode.
                    List<UsFeedBean> filteredData = BlacklistDialog.filterFeeds(feeds);
                    feeds.clear();
                    feeds.addAll(filteredData);
                    refreshFeedList();
                }
                onBackClick();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onLikeClick(long feedId) {
        // a feed can only be liked once
        if (AppUtils.isFeedLiked(feedId)) {
            AppUtils.showToast(getString(R.string.r0));
            return;
        }

        // The count is raised locally before the request so the page updates at once, and the feed
        // is marked liked so another tap only shows the toast.
        incrementLike(feedId);
        AppUtils.markFeedLiked(feedId);
        feedViewModel.likeFeed(feedId);
    }

    private void sendRequest(long feedId) {
        feedViewModel.deleteFeed(feedId);
    }

    public int mode = 0x1;

    /**
     * Returning false leaves the touch to the RecyclerView, so scrolling still works while the
     * keyboard is dismissed.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        hideKeyboard(this);
        return false;
    }

    private void onSendClicked(View v) {
        sendComment();
    }

    /**
     * Any emission means there is nothing more to page through, so the value itself is not read.
     */
    private void onLoadingDone(Boolean result) {
        canLoadMore = false;
    }
    private void onFeedsLoaded(List<UsFeedBean> feeds) {
        // A full page of 20 (0x14) items suggests more may follow; the size is taken before
        // blacklist filtering so removed items do not stop paging early.
        canLoadMore = feeds.size() >= 0x14;
        this.feeds.addAll(BlacklistDialog.filterFeeds(feeds));
        refreshFeedList();
    }

    private void onErrorCode(Integer code) {
        // Clearing the flag lets the next page change retry the load.
        loading = false;
        AppUtils.showToastRes(code);
    }
    private void onErrorMessage(String msg) {
        loading = false;
        AppUtils.showToast(msg);
    }

    /**
     * Only the first feed with a matching id is removed.
     */
    public void removeFeed(Long feedId) {
        Iterator<UsFeedBean> iterBeans = feeds.iterator();
        while (iterBeans.hasNext()) {
            if (iterBeans.next().getId().equals(feedId)) {
                iterBeans.remove();
                break;
            }
        }
        // Clamps the index to the new last item: with 5 feeds at index 4, removing one leaves size
        // 4 and index 3; an empty list gives 0 and the placeholder is shown.
        if (feedIndex >= feeds.size()) {
            feedIndex = AppUtils.isListEmpty(feeds) ? 0 : feeds.size() - 1;
        }
        AppUtils.showToastRes(R.string.mi);
        refreshFeedList();
    }

    /**
     * The model count is raised for the first matching feed, and if that page's holder is
     * currently bound its text and icon are updated directly.
     */
    public void incrementLike(Long feedId) {
        for (int i = 0, fc = feeds.size(); i < fc; i++) {
            UsFeedBean feed = feeds.get(i);
            if (!feed.getId().equals(feedId)) continue;
            feed.setLikedTimes(feed.getLikedTimes() + 1);
            RecyclerView.ViewHolder conHolder = feedList.findViewHolderForAdapterPosition(i);
            if (conHolder != null) {
                if (conHolder instanceof FeedDetailAdapter.ViewHolder) {
                    FeedDetailAdapter.ViewHolder holder = (FeedDetailAdapter.ViewHolder) conHolder;
                    holder.likeView.setText(String.valueOf(feed.getLikedTimes()));
                    Drawable drawable = getResources().getDrawable(R.mipmap.fr);
                    // setCompoundDrawables draws nothing without bounds, so they are set from the
                    // drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.likeView.setCompoundDrawables(drawable, null, null, null);
                }
            }
            break;
        }
        refreshFeedList();
    }



    @Override
    public void onBackPressed() {
        // Sends the serialized list and index on the channel matching fromType so the opening
        // screen can follow the user's position.
        LiveEventBus.get(fromType == UsFeedIntentData.mFromTypeAll ? UsFeedIntentData.mFromTypeAllEvent : UsFeedIntentData.mFromTypeOneEvent).post(buildIntentData());
        closePage();
    }

    public void hideKeyboard(Activity activity) {
        // A zero keyboard height means the keyboard is not showing, so the method returns without
        // clearing focus.
        if (keyboardHelper.getKeyboardHeight() == 0) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if(activity.getCurrentFocus() != null){
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        commentInput.clearFocus();
    }

    /**
     * The first onResume follows onCreate, which has already filtered the feeds, so only later
     * resumes re-filter.
     */
    public boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx);
        if (!SoundPlayer.getInstance().isLoaded()) {
            SoundPlayer.getInstance().initSoundPool();
        }
        SoundPlayer.getInstance().loadSound(this, R.raw.h);
        UsFeedIntentData intentData;
        // Saved state is preferred over the intent so feeds loaded after launch, and the current
        // index, survive recreation.
        if (savedInstanceState != null) {
            intentData = GsonHelper.getGson().fromJson(savedInstanceState.getString("argData"), UsFeedIntentData.class);
        } else {
            intentData = GsonHelper.getGson().fromJson(getIntent().getStringExtra("argData"), UsFeedIntentData.class);
        }
        if (intentData == null || AppUtils.isListEmpty(intentData.getFeeds())) {
            // Returning here leaves titleBar and keyboardHelper null, which onDestroy guards
            // against.
            finish(); return;
        }
        feeds = BlacklistDialog.filterFeeds(intentData.getFeeds());
        feedIndex = intentData.getFeedIndex();
        fromType = intentData.getFromType();
        canLoadMore = intentData.isCanLoadMore();

        feedViewModel = this.getViewModel(FeedViewModel.class);
        feedViewModel.getFeedList().observe(this, this::onFeedsLoaded);
        feedViewModel.getNoMore().observe(this, this::onLoadingDone);
        feedViewModel.getErrorCode().observe(this, this::onErrorCode);
        feedViewModel.getErrorMessage().observe(this, this::onErrorMessage);
        feedViewModel.getDeletedFeed().observe(this, this::removeFeed);
        // Opening on one of the last five items fetches the next page straight away.
        if (!AppUtils.isListEmpty(feeds)) this.loadMoreIfNeeded(feedIndex);

        titleBar = findViewById(R.id.a24);
        titleBar.setFilter(this);
        commentInput = findViewById(R.id.a4a);
        bottomInset = StatusBarUtil.getStatusBarHeight(this);
        keyboardHelper = new KeyboardPopup(this);
        bottomBar = findViewById(R.id.g1);
        sendButton = findViewById(R.id.h6);
        sendButton.setImageResource(R.mipmap.ah);
        msgView = findViewById(R.id.uu);
        // Posted so the keyboard popup is shown only after the bottom bar has been attached and
        // laid out.
        bottomBar.post(this::initKeyboard);
        feedList = findViewById(R.id.ye);
        feedList.setOnTouchListener(this::onListTouch);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // The send icon switches between its two images depending on whether the input
                // holds any text.
                if (UsActFeedDetailList.this.commentInput.getText() != null && UsActFeedDetailList.this.commentInput.getText().toString().length() > 0) {
                    UsActFeedDetailList.this.sendButton.setImageResource(R.mipmap.ai);
                } else {
                    UsActFeedDetailList.this.sendButton.setImageResource(R.mipmap.ah);
                }
            }
        });
        sendButton.setOnClickListener(this::onSendClicked);
        feedAdapter = new MultiTypeAdapter(displayList);
        feedAdapter.register(UsFeedBean.class, new FeedDetailAdapter(this));
        feedAdapter.register(UsEmptyViewBean.class, new EmptyStateAdapter(()-> {

        }));
        final ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this);
        layoutManager.setSelectionCallback(new SelectionCallback() {
            @Override
            public void onItemChanged(int pos, boolean selected) {
                if (AppUtils.isListEmpty(feeds)) return;
                // feedIndex is set before the refresh and load-more calls because both read it.
                feedIndex = pos;
                if (selected) {
                    AppUtils.showToastRes(R.string.lc);
                }
                UsActFeedDetailList.this.refreshCurrentFeedView();
                UsActFeedDetailList.this.loadMoreIfNeeded(pos);
            }

            @Override
            public void onToggled(boolean selected, int fre) {
                refreshCurrentFeedView();
            }

            @Override
            public void onClear() {
                refreshCurrentFeedView();
            }
        });
        feedList.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onScrollStateChange(int state) {
                // A sound plays each time scrolling settles on a page.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    SoundPlayer.getInstance().playSound(UsActFeedDetailList.this);
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
        feedList.setAdapter(feedAdapter);
        feedList.setLayoutManager(layoutManager);
        // The first refresh diffs an empty displayList against the filtered feeds, filling the
        // adapter and scrolling to the starting index.
        UsActFeedDetailList.this.refreshFeedList();

        if (getMode() == 678) {
            showLoadingHeader();
        }
    }

    public void showInputBar() {
        bottomBar.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        commentInput.setVisibility(View.VISIBLE);
    }

    public void hideInputBar() {
        // INVISIBLE rather than GONE keeps the bar's layout space, so the page does not shift.
        bottomBar.setVisibility(View.INVISIBLE);
        sendButton.setVisibility(View.INVISIBLE);
        commentInput.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreate finishes before these exist when there are no feeds to show.
        if (titleBar != null) titleBar.setFilter(null);
        if (keyboardHelper != null) keyboardHelper.dismissPopup();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard listener is attached only while the activity is resumed, so margins and
        // drafts are not changed in the background.
        keyboardHelper.setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboardHelper.setListener(this);
        if (AppUtils.isListEmpty(feeds)) return;
        if (this.fromType == UsFeedIntentData.mFromTypeOne) {
            // In single-user mode every resume asks about blocking the author of the first feed,
            // and the callback closes the page.
            BlacklistDialog.showBlockConfirm(this, feeds.get(0).getUid(), this::onFinishRequested);
            return;
        }
        if (firstResume) {
            firstResume = false;
            return;
        }
        // Later resumes re-filter in case the blacklist changed on another screen.
        feeds = BlacklistDialog.filterFeeds(feeds);
        refreshFeedList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same key onCreate reads, so a recreated activity restores the loaded
        // feeds and index.
        outState.putString("argData", buildIntentData());
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the same structure onCreate decodes, carrying every feed loaded so far plus the
     * current index and paging flag.
     */
    public String buildIntentData() {
        UsFeedIntentData feedIntentData = new UsFeedIntentData();
        feedIntentData.setCanLoadMore(canLoadMore);
        feedIntentData.setFromType(fromType);
        feedIntentData.setFeedIndex(feedIndex);
        feedIntentData.setFeeds(feeds);
        return GsonHelper.getInstance().toJson(feedIntentData);
    }

    private void onFinishRequested() {
        closePage();
    }

    // moves to a neighbouring feed, or closes the page when there is none to move to
    private void advanceOrFinish() {
        // Single-user mode, an empty list or a single feed leaves nowhere to move, so the page
        // closes.
        if (fromType == UsFeedIntentData.mFromTypeOne || AppUtils.isListEmpty(feeds) || feeds.size() == 1) {
            onFinishRequested();
            return;
        }
        // The last index steps back and any other steps forward: with 3 feeds, index 2 becomes 1
        // and index 0 becomes 1.
        this.feedIndex = this.feedIndex == feeds.size() - 1 ? this.feedIndex - 0x1 : this.feedIndex + 0x1;
        feedList.scrollToPosition(feedIndex);
    }

    private void initKeyboard() {
        keyboardHelper.showPopup();
    }

    @Override
    public void onKeyboardChanged(int state, int height) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomBar.getLayoutParams();
        // The bar is lifted above the keyboard: with state 800 and an inset of 60 on a newer SDK
        // the margin is 860, and a non-positive state resets it to 0.
        params.bottomMargin = state <= 0 ? 0 : getBottomInset() + state;
        bottomBar.setLayoutParams(params);

        if (state <= 0) {
            commentInput.clearFocus();
            if (feedIndex >= feeds.size()) return;
            // Closing the keyboard stores the current text as the draft for the feed on screen, if
            // the index is in range.
            drafts.put(feeds.get(feedIndex).getId(), commentInput.getText().toString());
        }
    }

    public int getBottomInset() {
        // Above Marshmallow the status bar height is added to the keyboard offset; on older
        // versions none is added.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? bottomInset : 0;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void showLoadingHeader() {
        setMode(0x3d);
        View emptyHeader = null;
        XListViewHeader header = new XListViewHeader(this);
        header.setState(0x1);
        header.addView(emptyHeader);
        new ShyaringanView(this).recycleBitmaps();
        new SonarInfiniteLoadingView(this).addTouchables(null);
    }

    public void requestLogin(int kind) {
        // The product picked in the VIP dialog is handed to buyProduct, which opens the payment
        // sheet.
        VipDialog.show(this, this::buyProduct, kind);
    }

    private void buyProduct(UsProductInfo info) {
        PaymentSheet.newInstance().show(this, info, true);
    }

}
