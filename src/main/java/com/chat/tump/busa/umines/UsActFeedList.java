/*
 * Shows one user's feed posts in a swipe-to-refresh staggered grid, loading them from
 * FeedApi.fetchPersonalFeeds 20 at a time. onCreate builds the adapter and starts the first load.
 * Each page's encrypted payload is decrypted into UsFeedResult and handed to renderFeedsOf, which
 * appends to feeds and rebuilds the display list with one trailing empty, loading or footer item.
 * The loading item's callback asks for the next page, keyed by the last feed's id. Pull-to-refresh
 * or the empty view's retry clears feeds and restarts from id 0, and tapping a post opens the
 * detail list with the whole feeds list and the tapped index, while an event on
 * UsFeedIntentData.mFromTypeOneEvent can replace the list and scroll position.
 */
package com.chat.tump.busa.umines;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.common.UsEmptyViewBean;
import com.chat.base.busa.usbean.common.UsFooterTips;
import com.chat.base.busa.usbean.common.UsLoadingBean;
import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import com.chat.base.busa.usbean.other.UsFeedBean;
import com.chat.base.busa.usbean.other.UsFeedIntentData;
import com.chat.base.busa.usbean.other.UsFeedResult;
import com.chat.base.busa.usview.UsMyManager;
import com.chat.base.busa.usview.UsTitleBar;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.StampView;
import com.chat.tump.busa.sucode.TagView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.ui.adapter.EmptyStateAdapter;
import app.ui.adapter.FooterAdapter;
import app.ui.adapter.LoadingStateAdapter;
import app.busa.api.FeedApi;
import app.busa.api.ServerConfig;
import app.dialog.BlacklistDialog;
import app.dialog.MessageDialog;
import app.payment.AesUtils;
import app.payment.AppUtils;
import app.payment.GsonHelper;
import app.payment.UserSession;
import app.adapter.FeedAdapter2;
import app.chat.main.core.sample.SampleTask;
import app.chat.message2.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

//个人详情-某个分区动态列表
public class UsActFeedList extends UsBaseAct implements SwipeRefreshLayout.OnRefreshListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp);

        // A missing extra yields uid 0, which is then used both for the title check and for every
        // feed request.
        uid = getIntent().getLongExtra("intent_data_uid", 0);
        api = UsRetrofitUtil.getRetrofit().create(FeedApi.class);
        // Order matters: initRecyclerView must run before startRefreshing and onRefresh, because
        // they use refreshLayout and, once a response arrives, adapter; api must exist before
        // onRefresh sends the first request.
        initTitleBar();
        initRecyclerView();
        startRefreshing();
        onRefresh();
        // The observer is registered with this activity as lifecycle owner, and each received
        // object goes to restoreFeeds.
        LiveEventBus.get(UsFeedIntentData.mFromTypeOneEvent).observe(this, (object) -> {
            restoreFeeds(object);
        });
        if (getMode() == 965) {
            showDemoViews();
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // Only reached when the mode is 965; builds placeholder views without showing them
    public final void showDemoViews() {
        setMode(85);
        SampleTask task = new SampleTask(null);
        task.prepare();
        task.start();
        new StampView(this).callOnClick();
        new TagView(this) {
            @Override
            public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            }

            @Override
            public String getContent() {
                return null;
            }

            @Override
            public int getLength() {
                return 0;
            }
        }.getWidthWithMargin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The confirm helper receives reloadOnResume as its callback, and that callback does
        // nothing but call closePage.
        BlacklistDialog.showBlockConfirm(this, uid, this::reloadOnResume);
    }
    private  void reloadOnResume() {
        closePage();
    }

    //加载动态列表
    public final void loadFeeds(long lastId) {
        //获取动态列表
        subscribeWithRetry(api.fetchPersonalFeeds(uid, lastId, 20), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>>() {
            @Override
            public void onNext(UsHttpBase<String> usHttpBase) {
                if (usHttpBase.usRespOk()) {
                    // The response data is an encrypted JSON string; a null decrypt result drops
                    // the page without touching the list, and the spinner is then cleared only by
                    // onComplete.
                    UsFeedResult result = AesUtils.decryptJson(usHttpBase.getData(),UsFeedResult.class);
                    if (result == null) return;

                    List<UsFeedBean> feeds = result.getFeeds();//直接拿到列表数据
                    // A full page of 20 means more may exist: 20 items set canLoadMore to true,
                    // while 7 items or an empty list set it to false, so the footer replaces the
                    // loading item.
                    canLoadMore = AppUtils.isListEmpty(feeds) ? false : feeds.size() >= 20;
                    renderFeedsOf(feeds);
                } else {
                    // Error replies skip renderFeedsOf, so the list and its trailing item stay as
                    // they were.
                    if (usHttpBase.getCode() == UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showRelogin(UsActFeedList.this);
                    } else {
                        AppUtils.showToast(usHttpBase.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On a transport failure the empty view is shown only if nothing has loaded yet;
                // an already filled list is kept as is.
                if (AppUtils.isListEmpty(feeds)) {
                    renderFeedsOf(null);
                }
                stopRefreshing();
            }

            @Override
            public void onComplete() {
                stopRefreshing();
            }
        });
    }


    /**
     * restoreFeeds depends on this manager being a StaggeredGridLayoutManager for its offset
     * scroll.
     */
    public final StaggeredGridLayoutManager createLayoutManager() {
        StaggeredGridLayoutManager layoutManager = new UsMyManager(UsFeedBean.GRID_NUM, StaggeredGridLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * Appends items to feeds, rebuilds the full display list, then tells the adapter what changed
     * by comparing with the previous list kept in the displayed field. Null or empty items add
     * nothing but still trigger a rebuild, which lets a changed canLoadMore swap the loading item
     * for the footer.
     */
    public final void renderFeedsOf(List<UsFeedBean> items) {
        // Captured before appending: when feeds was empty (first load, refresh or restore) the
        // whole adapter is refreshed instead of getting a ranged update.
        boolean isZero = AppUtils.isListEmpty(feeds);
        if (!AppUtils.isListEmpty(items)) {
            feeds.addAll(items);
        }
        List<Object> displayed = new Items();
        //display condition
        if (AppUtils.isListEmpty(feeds)) {
            displayed.add(emptyBean);
        } else {
            displayed.addAll(feeds);
            displayed.add(canLoadMore ? loadingBean : footerBean);
        }
        adapter.setItems(displayed);
        if (isZero) {
            adapter.notifyDataSetChanged();
        } else {
            // Example: an old display of 20 feeds plus the loading item (size 21) and a 5-item
            // last page give 25 feeds plus the footer (size 26); startIndex is 20, where the old
            // trailing item sat, and 5 items are reported inserted there.
            int startIndex = this.displayed.size()-1;//部分刷新
            int itemCount = displayed.size() - this.displayed.size();
            adapter.notifyItemRangeInserted(startIndex, itemCount);
            // Reference comparison of the single bean instances detects a loading-to-footer swap:
            // in the example above position 25 is reported changed, and with an empty last page
            // the size stays 21 and only position 20 is reported.
            if (this.displayed.get(this.displayed.size() - 1) != displayed.get(displayed.size() - 1)) {
                adapter.notifyItemChanged(displayed.size() - 1);
            }
        }
        // The snapshot is copied into the field so the next call can diff against it, while the
        // adapter holds the new Items object passed to setItems.
        this.displayed.clear();
        this.displayed.addAll(displayed);
    }

    /**
     * Wires the refresh listener and registers one binder per bean type the display list can
     * contain: feeds, the loading item (given loadMore), the empty view (given reload) and the
     * footer.
     */
    private void initRecyclerView() {
        refreshLayout = findViewById(R.id.xo);
        refreshLayout.setColorSchemeColors(ServerConfig.themeColor());
        refreshLayout.setOnRefreshListener(this);

        // The adapter starts on the displayed field, which stays empty until the first
        // renderFeedsOf call gives the adapter a new list.
        adapter = new MultiTypeAdapter(displayed);
        // The clicked position goes straight to openDetail as an index into feeds.
        FeedAdapter2 delegate = new FeedAdapter2(this, pos -> openDetail(pos));
        adapter.register(UsFeedBean.class, delegate);
        adapter.register(UsLoadingBean.class, new LoadingStateAdapter(false, this::loadMore));
        adapter.register(UsEmptyViewBean.class, new EmptyStateAdapter(this::reload,true));
        FooterAdapter footerAdapter = new FooterAdapter(false);
        footerAdapter.setFullSpan(true);
        adapter.register(UsFooterTips.class, footerAdapter);

        recyclerView = findViewById(R.id.yj);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this));
    }

    private void initTitleBar() {
        UsTitleBar titleBar = findViewById(R.id.a24);
        // The title resource depends on whether uid matches the logged-in user's own uid: kp for
        // another user, k4 for the user themself.
        titleBar.getTitle_bar_center_text().setText(getString(uid != UserSession.getInstance().getUserInfo().getUid()
                ? R.string.kp : R.string.k4));
        titleBar.setListener((view, location, text) -> onTitleBarClick(view, location, text));
    }

    //从详情恢复动态列表页
    private void restoreFeeds(Object object) {
        // Accepts any event object by turning it into a string with toString and parsing that as
        // UsFeedIntentData JSON; any exception is swallowed and the list stays unchanged.
        try {
            UsFeedIntentData intentData = GsonHelper.getInstance().fromJson(object.toString(), UsFeedIntentData.class);
            if (intentData != null && !AppUtils.isListEmpty(intentData.getFeeds()) &&
                    recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

                // canLoadMore is set before renderFeedsOf so the trailing item matches, and
                // clearing feeds first makes renderFeedsOf take the full-refresh path, replacing
                // the list rather than appending to it.
                canLoadMore = intentData.isCanLoadMore();
                feeds.clear();
                renderFeedsOf(intentData.getFeeds());
                // The second call aligns the restored item's top with the top of the list by using
                // offset 0.
                recyclerView.scrollToPosition(intentData.getFeedIndex());
                manager.scrollToPositionWithOffset(intentData.getFeedIndex(), 0);
            }
        } catch (Exception ignored) {
        }
    }


    private void openDetail(int pos) {
        // Empty feeds or a negative position do nothing.
        if (AppUtils.isListEmpty(feeds)) return;

        if (pos < 0) return;
        UsFeedIntentData intentData = new UsFeedIntentData();
        intentData.setFromType(UsFeedIntentData.mFromTypeOne);
        intentData.setCanLoadMore(canLoadMore);
        intentData.setFeedIndex(pos);
        // The feeds list object itself is set here, not a copy made by this method.
        intentData.setFeeds(feeds);
        UsActFeedDetailList.start(intentData);
    }
    //标题栏按钮点击监听
    private void onTitleBarClick(View v, int location, String content) {
        // Only location 2 is handled, as back; other title-bar locations are ignored.
        if (location == 2) {
            onBackPressed();
        }
    }

    private void loadMore() {
        loadNextPage();
    }

    private void reload() {
        onRefresh();
    }

    public final void loadNextPage() {
        // With no feeds the id is 0, the same value onRefresh uses for a first page.
        long id = AppUtils.isListEmpty(feeds) ? 0 : feeds.get(feeds.size() - 1).getId();
        lastId = id;
        loadFeeds(lastId);
    }

    @Override
    public void onRefresh() {
        // Clearing feeds before the request makes the arriving page replace the list through
        // renderFeedsOf's full-refresh path; the old rows stay visible until then because
        // displayed is not touched here.
        lastId = 0;
        feeds.clear();
        loadFeeds(lastId);
    }

    public final void startRefreshing() {
        // Posted to the view's message queue, so it takes effect after the current main-thread
        // work finishes.
        refreshLayout.post(() -> {
            refreshLayout.setRefreshing(true);
        });
    }
    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }
    public final void stopRefreshing() {
        // Also posted, so a callback from any thread only touches the view on the main thread.
        refreshLayout.post(this::hideRefreshing);
    }

    //跳转到某个分区动态列表,接收用户id
    public static void start(long uid) {
        Intent intent = new Intent(UsApplication.appContext, UsActFeedList.class);
        // The application context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        intent.putExtra("intent_data_uid", uid).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UsApplication.appContext.startActivity(intent);
    }

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;
    public UsEmptyViewBean emptyBean = new UsEmptyViewBean();
    public UsLoadingBean loadingBean = new UsLoadingBean();
    public UsFooterTips footerBean = new UsFooterTips();
    /**
     * Loaded posts in server order; renderFeedsOf appends to this same object and openDetail hands
     * it out.
     */
    public final List<UsFeedBean> feeds = new ArrayList<>();
    /**
     * The last list given to the adapter, kept only to compute ranged updates.
     */
    public Items displayed = new Items();

    public FeedApi api;
    public long uid;// 个人uid
    /**
     * Stays true until a page returns fewer than 20 items, and decides between the loading item
     * and the footer.
     */
    public boolean canLoadMore = true;// 列表是否分页
    /**
     * Set by onRefresh and loadNextPage right before each request.
     */
    public long lastId = 0;// 上一次最后一个item.id
    public int mode = 1;
}
