/*
 * Shows the user's call history as a paged list. loadData creates the CallApi client and starts
 * the first load. loadCallRecords asks for 20 records after a pageId cursor, decrypts the reply
 * and appends it to callRecords, and refreshItems turns that cache into adapter rows. The hasMore
 * flag is shared by three parts: the response handler sets it from the page size, the scroll
 * listener clears it before each load-more request, and refreshItems picks the trailing row from
 * it. A refresh resets the cursor to 0 and empties the cache before asking again.
 */
package app.profile;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.common.UsEmptyViewBean;
import com.chat.base.busa.usbean.common.UsFooterTips;
import com.chat.base.busa.usbean.common.UsLoadingBean;
import com.chat.base.busa.usbean.common.UsPlaceholderBean;
import com.chat.base.busa.usbean.vcall.UsCallRecord;
import com.chat.base.busa.usbean.vcall.UsCallRecordList;
import com.chat.tump.busa.sucode.ProgressBar;
import com.chat.tump.busa.sucode.SonarInfiniteLoadingView;
import com.chat.tump.busa.sucode.WaveView;

import app.adapter.CallRecordAdapter;
import app.base.ui.RefreshListFragment;
import app.busa.api.CallApi;
import app.chat.message.LoadMoreScrollListener;
import app.payment.AesUtils;
import app.payment.AppUtils;
import app.payment.ListDiffCallback;
import app.ui.adapter.EmptyStateAdapter;
import app.ui.adapter.FooterAdapter;
import app.ui.adapter.PlaceholderAdapter;
import app.ui.adapter.ProgressAdapter;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

/**
 * 通话记录列表：
 * 1) 下拉刷新 + 上拉加载更多
 * 2) 使用 CallRecordAdapter 渲染 UsCallRecord 列表项
 * 3) 加载完成后通过 finishRefresh 结束刷新状态
 */
public class CallRecordFragment extends RefreshListFragment {
    public int time = 1;

    /** 通话记录分页续拉标识：下一页起点。 */
    public long latestCallRecordTime = 0;
    /** 是否仍有更多通话记录；用于控制上拉加载更多及底部提示。 */
    public boolean hasMore = true;
    /** 通话记录本地缓存，刷新后重建 adapter 项。 */
    public final List<UsCallRecord> callRecords = new ArrayList<>();

    /**
     * These row objects are built once and reused by every rebuild in refreshItems: the loading
     * row, the empty-state row, the end-of-list footer and the placeholder header.
     */
    public final UsLoadingBean progressBar = new UsLoadingBean();
    public final UsEmptyViewBean emptyViewBonus = new UsEmptyViewBean();
    public final UsFooterTips footerTips = new UsFooterTips();
    public final UsPlaceholderBean holderView = new UsPlaceholderBean(5);

    /**
     * With no records the rows hold only the empty-state row. Otherwise they hold the placeholder
     * header, every record in order, then the loading row while hasMore is true or the footer tip
     * once it is false. For example, 20 records with hasMore true give 22 rows. The diff must see
     * the old rows, so items is replaced only after dispatchDiff; clearing it first would compare
     * against an empty list.
     */
    public final void refreshItems() {
        Items parentNode = new Items();
        if (AppUtils.isListEmpty(callRecords)) {
            parentNode.add(emptyViewBonus);
        } else {
            parentNode.add(holderView);
            parentNode.addAll(callRecords);
            if (!AppUtils.isListEmpty(callRecords)) {
                parentNode.add(hasMore ? progressBar : footerTips);
            }
        }
        ListDiffCallback.dispatchDiff(items, parentNode, adapter);
        items.clear();
        items.addAll(parentNode);
    }

    /**
     * 拉取一页通话记录并合并到列表。
     * 空集合不追加并将 hasMore 置为 false；满页时认为还有下一页，
     * 最后重建列表并通知 adapter；完成或出错都会调用 finishRefresh。
     *
     * @param lastPageId 上一页最后一条的 pageId，作为游标续拉，初始传 0
     */
    public final void loadCallRecords(long lastPageId) {
        // The page size 20 here must match the full-page test below: a reply with at least 20
        // records keeps hasMore true, and fewer ends paging.
        subscribeRequest(apiService.fetchCallRecords(lastPageId, 20, null), new DisposableSubscriber<UsHttpBase<String>>() {
            @Override
            public void onNext(UsHttpBase<String> baseResp) {
                if (baseResp.usRespOk()) {
                    String encryptedData = baseResp.getData();
                    UsCallRecordList decrypted = AesUtils.decryptJson(encryptedData, UsCallRecordList.class);
                    // A payload that fails to decrypt leaves the cache and hasMore untouched and
                    // skips the rebuild.
                    if (decrypted == null) {
                        return;
                    }

                    List<UsCallRecord> records = decrypted.getCallRecords();

                    // An empty page still rebuilds the rows, so the trailing loading row is
                    // swapped for the footer tip once hasMore turns false.
                    if (AppUtils.isListEmpty(records)) {
                        CallRecordFragment.setHasMore(CallRecordFragment.this,false);
                    } else {
                        // 满页时认为还有下一页
                        CallRecordFragment.setHasMore(CallRecordFragment.this, records.size() >= 20);
                        callRecords.addAll(records);
                    }

                    CallRecordFragment.callRefreshItems(CallRecordFragment.this);
                } else {
                    // A rejected reply only shows the server message and leaves hasMore and the
                    // rows as they were; ending the refresh is left to onComplete or onError.
                    AppUtils.showToast(baseResp.getMsg());
                }
            }

            @Override
            public void onError(Throwable th) {
                finishRefresh();
            }

            @Override
            public void onComplete() {
                finishRefresh();
            }
        });
    }

    /**
     * Registers a binder for each row class that refreshItems produces. The empty-state row's
     * action reuses onRefresh, and the scroll listener drives paging.
     */
    public final void initAdapter() {
        adapter.register(UsCallRecord.class, new CallRecordAdapter());
        adapter.register(UsPlaceholderBean.class,  new PlaceholderAdapter());
        adapter.register(UsFooterTips.class,  new FooterAdapter());
        adapter.register(UsLoadingBean.class,  new ProgressAdapter());
        adapter.register(UsEmptyViewBean.class,  new EmptyStateAdapter(this::onRefresh));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                // hasMore is cleared before the request so that more scroll callbacks during the
                // same load do not start duplicate requests; the response handler sets it again
                // from the page size.
                if (hasMore) {
                    hasMore = false;
                    CallRecordFragment.this.onLoadMore();
                }
            }
        });
    }

    public static CallRecordFragment newInstance() {
        return new CallRecordFragment();
    }

    public CallApi apiService;

    @Override
    public void loadData() {
        // The API client must exist before loadRefreshData, which calls loadCallRecords on it.
        apiService = UsRetrofitUtil.getRetrofit().create(CallApi.class);
        beginRefresh();
        loadRefreshData();
    }

    @Override
    public int refreshIntervalSeconds() {
        return -1;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initAdapter();
        if (getTime() == 756) {
            showLoadingViews();
        }
    }

    @Override
    public int emptyLayoutId() {
        return -1;
    }

    @Override
    public void onLoadMore() {
        // Uses the last cached record's pageId as the cursor. With an empty cache the cursor stays
        // 0, the same value a refresh sends, but the cache is not cleared here.
        long lastCallRecordId = 0;
        if (!AppUtils.isListEmpty(callRecords)) {
            UsCallRecord record = callRecords.get(callRecords.size() - 1);
            lastCallRecordId = record.getPageId();
        }
        latestCallRecordTime = lastCallRecordId;
        loadCallRecords(latestCallRecordTime);
    }

    @Override
    public void loadRefreshData() {
        // Resetting the cursor and clearing the cache before the request makes the first page
        // replace the old list instead of adding to it. The visible rows keep their old contents
        // until the reply triggers refreshItems.
        latestCallRecordTime = 0;
        callRecords.clear();
        loadCallRecords(latestCallRecordTime);
    }


    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public final void showLoadingViews() {
        setTime(41);

        WaveView spinner = new WaveView(getActivity(), null);
        spinner.animate();

        SonarInfiniteLoadingView view2 = new SonarInfiniteLoadingView(getActivity());
        view2.addTouchables(null);

        ProgressBar bar = new ProgressBar(getActivity());
        bar.setMax(2);
        bar.setProgress(1);
    }

    public static boolean getHasMore(CallRecordFragment f){
        return f.hasMore;
    }
    /**
     * Returns the value just assigned; the static form lets the anonymous subscriber write the
     * outer field.
     */
    public static boolean setHasMore(CallRecordFragment f, boolean b){
        return f.hasMore = b;
    }
    public static List getCallRecords(CallRecordFragment f){
        return f.callRecords;
    }

    public static void callRefreshItems(CallRecordFragment f){
        f.refreshItems();
    }
}
