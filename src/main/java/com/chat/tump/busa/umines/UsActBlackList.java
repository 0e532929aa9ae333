/*
 * Shows the user's blocked list in a RecyclerView with pull-to-refresh. BlackListViewModel reports
 * results, a hide-loading flag and the id of an unblocked user through LiveData. Results are
 * appended to blackListItems, and refreshDisplayList then rebuilds displayList and dispatches a
 * diff to the MultiTypeAdapter. A delete tap on a row asks the view model to unblock; the id it
 * reports back removes that row locally. Pull-to-refresh and the empty-state action clear the list
 * and load again.
 */
package com.chat.tump.busa.umines;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.common.UsEmptyViewBean;
import com.chat.base.busa.usbean.common.UsFooterTips;
import com.chat.base.busa.usbean.common.UsPlaceholderBean;
import com.chat.base.busa.usbean.user.UsBlackListInfo;
import com.chat.base.busa.usbean.user.UsBlackListResult;
import com.chat.base.busa.usbean.user.UsDiamondFlow;
import com.chat.base.busa.usview.UsTitleBar;
import com.chat.tump.busa.R;

import app.busa.api.ServerConfig;
import app.ui.adapter.EmptyStateAdapter;
import app.ui.adapter.FooterAdapter;
import app.ui.adapter.PlaceholderAdapter;
import app.payment.AppUtils;
import app.payment.ListDiffCallback;
import app.payment.UserInfoCache;
import app.chat.feature.main.ResIds;
import app.adapter.BlacklistAdapter;
import app.user.profile.BlackListViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public final class UsActBlackList extends UsBaseAct implements SwipeRefreshLayout.OnRefreshListener {

    public MultiTypeAdapter usAdapter;

    public BlackListViewModel diamondViewModel;
    public final UsPlaceholderBean placeholderItem = new UsPlaceholderBean(5);

    public final UsFooterTips footerItem = new UsFooterTips();

    /**
     * This is the same Items instance the adapter is built with, so it is only ever changed in
     * place.
     */
    public final Items displayList = new Items();

    /**
     * Holds the raw entries. Results are appended to it, so it must be cleared before a reload.
     */
    public final List<UsBlackListInfo> blackListItems = new ArrayList<>();

    public final UsEmptyViewBean emptyItem = new UsEmptyViewBean();

    public static final Starter Companion = new Starter();

    public static final class Starter {
        public Starter() {
        }

        public final void start() {
            UsApplication.appContext.startActivity(new Intent(UsApplication.appContext, UsActBlackList.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Each found view is kept in viewCache by id. A null lookup is not cached, so a later call
     * tries findViewById again.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        Integer key = Integer.valueOf(id);
        View view = (View) map.get(key);
        if (view == null) {
            View found = findViewById(id);
            if (found != null) {
                map.put(key, found);
                return found;
            }
            return null;
        }
        return view;
    }

    public final LinearLayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        return linearLayoutManager;
    }

    /**
     * An empty list gives one empty-state item; otherwise the placeholder heads the entries and
     * the footer ends them, so three entries make five items. The diff runs from the old
     * displayList to the new items before displayList is replaced, because the adapter reads
     * displayList and the diff needs the old contents.
     */
    public final void refreshDisplayList() {
        Items items = new Items();
        if (this.blackListItems.isEmpty()) {
            items.add(this.emptyItem);
        } else {
            items.add(this.placeholderItem);
            items.addAll(this.blackListItems);
            items.add(this.footerItem);
        }
        Items oldItems = this.displayList;
        MultiTypeAdapter multiTypeAdapter = this.usAdapter;
        ListDiffCallback.dispatchDiff(oldItems, items, multiTypeAdapter);
        this.displayList.clear();
        this.displayList.addAll(items);
    }

    public final void stopRefreshingLater() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ResIds.swipeRefresh);
        // Posting puts setRefreshing on the view's message queue instead of running it inside the
        // current call.
        swipeRefreshLayout.post(() -> stopRefreshing(swipeRefreshLayout));
    }

    public static final void stopRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(false);
    }

    public final void startRefreshingLater() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ResIds.swipeRefresh);
        swipeRefreshLayout.post(() -> startRefreshing(swipeRefreshLayout));
    }

    public static final void startRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(true);
    }

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fm);
        // The view model must be set before the observers use diamondViewModel, and setupAdapter
        // must run before setAdapter reads usAdapter.
        initViewModel();
        setupTitleBar();
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ResIds.swipeRefresh);
        swipeRefreshLayout.setColorSchemeColors(ServerConfig.themeColor());
        swipeRefreshLayout.setOnRefreshListener(this);
        setupAdapter();
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResIds.recyclerView);
        recyclerView.setLayoutManager(createLayoutManager());
        MultiTypeAdapter multiTypeAdapter = this.usAdapter;
        recyclerView.setAdapter(multiTypeAdapter);
        // The spinner is started before loadBlackList, and a true hideLoading value turns it off.
        startRefreshingLater();
        BlackListViewModel blackListViewModel = this.diamondViewModel;
        blackListViewModel.getBlackListResult().observe(this, result -> onBlackListResult(this, result));
        blackListViewModel.getHideLoading().observe(this, hideLoading -> onHideLoading(this, hideLoading));
        blackListViewModel.getBlockUserId().observe(this, blackUid -> onBlackUserRemoved(this, blackUid));
        blackListViewModel.loadBlackList();
    }

    /**
     * Appends rather than replaces, so a reload relies on onRefresh clearing blackListItems first.
     * The display list is rebuilt even for an empty result, which is how the empty-state item
     * appears.
     */
    public static final void onBlackListResult(UsActBlackList usActBlackList, UsBlackListResult usBlackListResult) {
        Collection blacklists = usBlackListResult.getBlacklists();
        if (!blacklists.isEmpty()) {
            usActBlackList.blackListItems.addAll(blacklists);
        }
        usActBlackList.refreshDisplayList();
    }

    public static final void onHideLoading(UsActBlackList usActBlackList, Boolean hideLoading) {
        if (Boolean.TRUE.equals(hideLoading)) {
            usActBlackList.stopRefreshingLater();
        }
    }

    /**
     * Removes the first entry whose uid equals blackUid and returns at once, since going on with
     * the for-each loop after changing the list would throw ConcurrentModificationException. An id
     * that is not in the list changes nothing and shows no toast.
     */
    public static final void onBlackUserRemoved(UsActBlackList usActBlackList, Long blackUid) {
        for (UsBlackListInfo usBlackListInfo : usActBlackList.blackListItems) {
            if (usBlackListInfo.getBlackUid().equals(blackUid)) {
                AppUtils.showToastRes(R.string.mi);
                UserInfoCache.removeFromCache(blackUid);
                usActBlackList.blackListItems.remove(usBlackListInfo);
                usActBlackList.refreshDisplayList();
                return;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Clears first because onBlackListResult appends to the list.
        this.blackListItems.clear();
        BlackListViewModel blackListViewModel = this.diamondViewModel;
        blackListViewModel.loadBlackList();
    }

    public final void setupAdapter() {
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(this.displayList);
        this.usAdapter = multiTypeAdapter;
        multiTypeAdapter.register(UsPlaceholderBean.class, new PlaceholderAdapter());
        BlacklistAdapter blacklistAdapter = new BlacklistAdapter();
        // A delete tap only asks the view model to unblock. The row goes away when getBlockUserId
        // reports the id.
        blacklistAdapter.setListener(new BlacklistAdapter.OnDeleteListener() {
            @Override
            public void onDelete(long blackUid) {
                BlackListViewModel blackListViewModel = UsActBlackList.this.diamondViewModel;
                blackListViewModel.unblockUser(blackUid);
            }
        });
        multiTypeAdapter.register(UsBlackListInfo.class, blacklistAdapter);
        multiTypeAdapter.register(UsFooterTips.class, new FooterAdapter());
        multiTypeAdapter.register(UsEmptyViewBean.class, new EmptyStateAdapter(() -> onEmptyRefresh(this)));
    }

    public static final void onEmptyRefresh(UsActBlackList usActBlackList) {
        usActBlackList.onRefresh();
    }

    /**
     * Also builds the shared UsDiamondFlow.cateMap once if it is still null. Each entry of
     * R.array.a is split on '#': the first part becomes the key and the second the value, so "x#y"
     * maps x to y. Every entry needs at least one '#', and any text after a second '#' is dropped.
     */
    public final void setupTitleBar() {
        UsTitleBar usTitleBar = (UsTitleBar) findCachedView(ResIds.titleBar);
        usTitleBar.setListener((view, action, text) -> onTitleBarClick(this, view, action, text));
        usTitleBar.getTitle_bar_center_text().setText(R.string.ie);
        Map map = UsDiamondFlow.cateMap;
        if (map == null) {
            map = new HashMap();
            String[] stringArray = getResources().getStringArray(R.array.a);
            int i = 0;
            int length = stringArray.length;
            while (i < length) {
                String cate = stringArray[i];
                i++;
                List parts = StringsKt.split(cate, new String[]{"#"}, false, 0);
                map.put(parts.get(0), parts.get(1));
            }
            UsDiamondFlow.cateMap = map;
        }
    }

    public static final void onTitleBarClick(UsActBlackList usActBlackList, View view, int action, String text) {
        // Only action code 2 is handled, as back.
        if (action == 2) {
            usActBlackList.onBackPressed();
        }
    }

    public final void initViewModel() {
        ViewModel viewModel = getViewModel(BlackListViewModel.class);
        this.diamondViewModel = (BlackListViewModel) viewModel;
    }
}
