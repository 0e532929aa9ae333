/*
 * Abstract list screen that combines a RecyclerView, backed by a MultiTypeAdapter over the shared
 * items list, with pull-to-refresh and load-more. initView can inflate an empty-state layout, and
 * it wires the adapter, a scroll listener and the SwipeRefreshLayout. A pull calls onRefresh,
 * which either shows the spinner and asks the subclass for loadRefreshData, or scrolls back to the
 * top. Reaching the end calls onLoadMore only while pendingLoadMore is true; each call consumes
 * the flag, so the subclass must set it again after each page. The spinner changes are posted to
 * the view's queue.
 */
package app.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.LayoutIds;
import app.router.StringIds;
import app.router.ViewIds;
import app.busa.api.ServerConfig;
import app.payment.AppUtils;
import app.chat.message.LoadMoreScrollListener;

public abstract class RefreshListFragment extends TimedFragment implements SwipeRefreshLayout.OnRefreshListener {
    public me.drakeet.multitype.MultiTypeAdapter adapter;
    /**
     * The adapter reads this same list, so subclasses change items and then notify the adapter.
     */
    public me.drakeet.multitype.Items items = new me.drakeet.multitype.Items();
    public RecyclerView recyclerView;
    /**
     * Starts false, so no load-more fires until a subclass sets it to true after loading a page.
     */
    public boolean pendingLoadMore = false;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public int layoutId() {
        return LayoutIds.fragmentRefreshList;
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void initView(View rootView) {
        // -1 means no empty-state layout; any other id is inflated into emptyContainer, which is
        // made visible.
        if (this.emptyLayoutId() != -1) {
            FrameLayout emptyHolder = rootView.findViewById(ViewIds.emptyContainer);
            emptyHolder.setVisibility(View.VISIBLE);
            View emptyView = LayoutInflater.from(this.getContext()).inflate(this.emptyLayoutId(), null);
            emptyHolder.addView(emptyView);
        }
        this.adapter = new me.drakeet.multitype.MultiTypeAdapter(this.items);
        this.recyclerView = rootView.findViewById(ViewIds.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                // Clearing the flag before the call stops repeated scroll callbacks from starting
                // a second load for the same page.
                if (pendingLoadMore) {
                    pendingLoadMore = false;
                    RefreshListFragment.this.onLoadMore();
                }
            }
        });
        swipeRefresh = rootView.findViewById(ViewIds.swipeRefresh);
        swipeRefresh.setColorSchemeColors(ServerConfig.themeColor());
        swipeRefresh.setOnRefreshListener(this);
    }

    public abstract int emptyLayoutId();

    // Id of the page's own toolbar; -1 for none.
    public int getToolbarId() {
        return -1;
    }

    @Override
    public void onRefresh() {
        // A pull that arrives before initView has run is ignored.
        if (recyclerView == null) {
            return;
        }
        // The cast requires the layout's RecyclerView to use a LinearLayoutManager; any other
        // manager throws ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // A pull reloads only when the first item is showing or the list is empty; otherwise the
        // list scrolls back to the top without loading.
        if (firstVisibleItemPosition == 0 || firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            beginRefresh();
            loadRefreshData();
        } else {
            // Jump near the top before scrolling smoothly the rest of the way
            recyclerView.scrollToPosition(5);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void finishRefresh() {
        if (swipeRefresh != null) {
            // Posting runs the change on the UI thread after the pending view work, so both
            // spinner methods can be called from a background callback.
            swipeRefresh.post(() -> swipeRefresh.setRefreshing(false));
        }
    }

    public void beginRefresh() {
        if (swipeRefresh != null) {
            swipeRefresh.post(() -> swipeRefresh.setRefreshing(true));
        }
    }

    public void resetLoadMore() {
        pendingLoadMore = false;
        // The flag stays false, so load-more stays off until a subclass sets it to true again.
        AppUtils.showToastRes(StringIds.noMoreData);
    }

    public abstract void onLoadMore();

    public abstract void loadRefreshData();
}
