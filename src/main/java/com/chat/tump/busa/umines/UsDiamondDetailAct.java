/*
 * Shows the current user's diamond flow records as a paged list with pull-to-refresh. Queries go
 * through ProfileViewModel.queryDiamondFlow with a page cursor. Results come back on its
 * diamond-result observer, which appends them to flowItems and rebuilds the adapter list.
 * updateList turns flowItems and the hasMore flag into the rows shown: either an empty-state row,
 * or a placeholder, the records and a trailing loading or footer row. The loading row's binder
 * calls loadMore for the next page, the empty row's binder calls onRefresh, and the loading
 * observer ends the refresh spinner.
 */
package com.chat.tump.busa.umines;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.DiamondFlowAdapter;
import app.adapter.LoadingAdapter;
import app.busa.api.ServerConfig;
import app.payment.AppUtils;
import app.payment.ListDiffCallback;
import app.res.ids.Ids;
import app.ui.adapter.EmptyStateAdapter;
import app.ui.adapter.FooterAdapter;
import app.ui.adapter.PlaceholderAdapter;
import app.user.profile.ProfileViewModel;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.common.UsEmptyViewBean;
import com.chat.base.busa.usbean.common.UsFooterTips;
import com.chat.base.busa.usbean.common.UsLoadingBean;
import com.chat.base.busa.usbean.common.UsPlaceholderBean;
import com.chat.base.busa.usbean.user.UsDiamondFlow;
import com.chat.base.busa.usbean.user.UsDiamondFlowResult;
import com.chat.base.busa.usview.UsTitleBar;
import com.chat.tump.busa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Shows the paginated diamond flow details of the current user.
 */
public final class UsDiamondDetailAct extends UsBaseAct implements SwipeRefreshLayout.OnRefreshListener {
    public static final Starter starter = new Starter(null);
    /**
     * Every record loaded since the last refresh, in arrival order; its last element supplies the
     * next page cursor.
     */
    public final List<UsDiamondFlow> flowItems = new ArrayList();
    /**
     * Chooses between the loading row and the footer row at the end of the list.
     */
    public boolean hasMore = true;
    public final UsEmptyViewBean emptyItem = new UsEmptyViewBean();
    public final UsLoadingBean loadingItem = new UsLoadingBean();
    public final UsPlaceholderBean placeholderItem = new UsPlaceholderBean(5);
    public final UsFooterTips footerItem = new UsFooterTips();
    /**
     * Rows currently shown; handed to the adapter in onCreate and rewritten wholesale by
     * updateList.
     */
    public final Items items = new Items();
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public MultiTypeAdapter adapter;
    public ProfileViewModel diamondViewModel;
    /**
     * Cursor of the most recent query; 0 asks for the first page.
     */
    public long lastPageId = 0;

    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * Each row takes one span and the grid has one span in total, so it lays out a single column.
     */
    public final GridLayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setSpanSizeLookup(new SingleSpanLookup());
        return gridLayoutManager;
    }

    /**
     * Example: three records with hasMore false give [placeholder, r1, r2, r3, footer]. No records
     * give just [emptyItem], whatever hasMore holds.
     */
    public final void updateList() {
        Object t;
        Items items = new Items();
        if (this.flowItems.isEmpty()) {
            t = this.emptyItem;
        } else {
            items.add(this.placeholderItem);
            items.addAll(this.flowItems);
            t = this.hasMore ? this.loadingItem : this.footerItem;
        }
        items.add(t);
        // oldItems is the same list as this.items, so the diff has to be dispatched before that
        // list is cleared; clearing first would compare against an empty list.
        Items oldItems = this.items;
        MultiTypeAdapter multiTypeAdapter = this.adapter;
        if (multiTypeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("usAdapter");
            multiTypeAdapter = null;
        }
        ListDiffCallback.dispatchDiff(oldItems, items, multiTypeAdapter);
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * The cursor is the pageId of the last loaded record, or 0 when nothing is loaded yet. For
     * example, if the loaded records end with pageId 57, the query is sent with 57.
     */
    private void loadMore() {
        long pageId;
        if (AppUtils.isListEmpty(this.flowItems)) {
            pageId = 0L;
        } else {
            Number lastId = this.flowItems.get(this.flowItems.size() - 1).getPageId();
            Intrinsics.checkNotNullExpressionValue(lastId, "flowItems[flowItems.size - 1].pageId");
            pageId = lastId.longValue();
        }
        this.lastPageId = pageId;
        ProfileViewModel profileViewModel = this.diamondViewModel;
        if (profileViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
            profileViewModel = null;
        }
        profileViewModel.queryDiamondFlow(this, pageId);
    }

    /**
     * An empty page ends paging without touching flowItems. Example: 20 rows keep hasMore true, so
     * the loading row reappears; 12 rows set it false, and the footer replaces it. The list is
     * rebuilt in every case, so an empty first page shows the empty row.
     */
    private void onFlowsLoaded(UsDiamondFlowResult result) {
        List<UsDiamondFlow> flows = result.getFlows();
        if (flows.isEmpty()) {
            this.hasMore = false;
        } else {
            // a full page of 20 entries means more may follow
            this.hasMore = flows.size() >= 20;
            this.flowItems.addAll(flows);
        }
        updateList();
    }

    /**
     * Only an explicit TRUE stops the spinner; false or null leave it running.
     */
    private void onRefreshFinished(Boolean finished) {
        if (Intrinsics.areEqual(finished, Boolean.TRUE)) {
            stopRefreshing();
        }
    }

    /**
     * Posted to the view's message queue rather than set directly, so the change runs after the
     * current pass.
     */
    public final void stopRefreshing() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(Ids.refreshLayout);
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
    }

    /**
     * Also posted, so that a call made during onCreate takes effect once the current pass is done.
     */
    public final void startRefreshing() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(Ids.refreshLayout);
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
    }

    public final void setupTitleBar() {
        ((UsTitleBar) findCachedView(Ids.titleBar)).setListener((view, i, str) -> {
            if (i == 2) {
                onBackPressed();
            }
        });
        ((UsTitleBar) findCachedView(Ids.titleBar)).getTitle_bar_center_text().setText(R.string.mm);
        // Fills the static category map shared by all UsDiamondFlow objects, and only while that
        // field is still null, so later instances reuse it. Each array entry is split on "#" into
        // key and value, so "a#b" maps a to b, and a repeated key keeps its last value.
        if (UsDiamondFlow.cateMap == null) {
            Map hashMap = new HashMap();
            String[] stringArray = getResources().getStringArray(R.array.a);
            Intrinsics.checkNotNullExpressionValue(stringArray, "resources.getStringArray…_s_diamond_flow_category)");
            for (String str : stringArray) {
                Intrinsics.checkNotNullExpressionValue(str, "cate");
                List split = StringsKt.split(str, new String[]{"#"}, false, 0);
                hashMap.put(split.get(0), split.get(1));
            }
            UsDiamondFlow.cateMap = hashMap;
        }
    }

    /**
     * Must run before any query, because onCreate, loadMore and onRefresh all read
     * diamondViewModel and throw while it is unset.
     */
    public final void initViewModel() {
        Object activityViewModel = getViewModel(ProfileViewModel.class);
        Intrinsics.checkNotNullExpressionValue(activityViewModel, "getActivityViewModel(UsUserViewModel::class.java)");
        this.diamondViewModel = (ProfileViewModel) activityViewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo);
        initViewModel();
        setupTitleBar();
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(Ids.refreshLayout);
        int theme = ServerConfig.themeColor();
        swipeRefreshLayout.setColorSchemeColors(theme);
        // Pull gestures call onRefresh on this activity.
        swipeRefreshLayout.setOnRefreshListener(this);
        MultiTypeAdapter usAdapter = new MultiTypeAdapter(this.items);
        this.adapter = usAdapter;
        if (usAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("usAdapter");
            usAdapter = null;
        }
        // Each row class is bound to its own item binder. The empty row's retry calls onRefresh,
        // and the loading row's callback calls loadMore.
        usAdapter.register(UsPlaceholderBean.class, new PlaceholderAdapter());
        usAdapter.register(UsDiamondFlow.class, new DiamondFlowAdapter());
        usAdapter.register(UsFooterTips.class, new FooterAdapter());
        usAdapter.register(UsEmptyViewBean.class, new EmptyStateAdapter(() -> UsDiamondDetailAct.this.onRefresh()));
        usAdapter.register(UsLoadingBean.class, new LoadingAdapter(() -> UsDiamondDetailAct.this.loadMore()));
        RecyclerView recyclerView = (RecyclerView) findCachedView(Ids.recyclerView);
        recyclerView.setLayoutManager(createLayoutManager());
        MultiTypeAdapter multiTypeAdapter = this.adapter;
        if (multiTypeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("usAdapter");
            multiTypeAdapter = null;
        }
        recyclerView.setAdapter(multiTypeAdapter);
        // The spinner is shown for the first load and stopped by the loading observer registered
        // below.
        startRefreshing();
        ProfileViewModel profileViewModel = this.diamondViewModel;
        if (profileViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
            profileViewModel = null;
        }
        // First page request, with lastPageId still 0.
        profileViewModel.queryDiamondFlow(this, this.lastPageId);
        profileViewModel.getDiamondResult().observe(this, result -> UsDiamondDetailAct.this.onFlowsLoaded(result));
        profileViewModel.getLoading().observe(this, finished -> UsDiamondDetailAct.this.onRefreshFinished(finished));
    }

    /**
     * Resets the cursor and drops the loaded records without rebuilding the list. The old rows
     * stay on screen until the new first page arrives and updateList replaces them.
     */
    @Override
    public void onRefresh() {
        this.lastPageId = 0;
        this.flowItems.clear();
        ProfileViewModel profileViewModel = this.diamondViewModel;
        if (profileViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
            profileViewModel = null;
        }
        profileViewModel.queryDiamondFlow(this, this.lastPageId);
    }

    /**
     * Gives every position one span.
     */
    public static final class SingleSpanLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }

    public static final class Starter {
        public Starter() {
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
         * context.
         */
        public final void start() {
            Intent intent = new Intent(UsApplication.appContext, UsDiamondDetailAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UsApplication.appContext.startActivity(intent);
        }

        public Starter(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
