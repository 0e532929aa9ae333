/*
 * Shows one user's photo album as a grid in a swipe-refresh list. The photo album id comes from
 * the launching intent, a ProfileViewModel loads the album, and three LiveData observers feed it
 * back. Loaded media is filtered into mediaList and shown only when the result code turns 1, which
 * rebuilds the list. The rebuild diffs the old and new lists into a MultiTypeAdapter that renders
 * photos, a footer, or an empty placeholder whose retry repeats the request. On every resume a
 * blacklist check runs, and confirming it closes the page.
 */
package com.chat.tump.busa.uhomes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.common.UsEmptyViewBean;
import com.chat.base.busa.usbean.common.UsFooterTips;
import com.chat.base.busa.usbean.user.UsUserAlbumBean;
import com.chat.base.busa.usbean.user.UsUserMedia;
import com.chat.base.busa.usview.UsTitleBar;
import com.chat.tump.busa.R;

import app.ui.adapter.EmptyStateAdapter;
import app.ui.adapter.FooterAdapter;
import app.busa.api.ServerConfig;
import app.dialog.BlacklistDialog;
import app.payment.ListDiffCallback;
import app.core.feature.main.ViewIds;
import app.adapter.PhotoAdapter;
import app.user.profile.ProfileViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public final class UsActPhotoAlbum extends UsBaseAct implements SwipeRefreshLayout.OnRefreshListener {
    public static final Companion companion = new Companion(null);
    /**
     * The adapter is built over this same Items instance, so its contents are replaced in place
     * and the field is never reassigned.
     */
    public final Items items = new Items();
    public final List<UsUserMedia> mediaList = new ArrayList();
    public ProfileViewModel albumViewModel;
    public MultiTypeAdapter adapter;
    public final UsEmptyViewBean emptyView = new UsEmptyViewBean();
    public final UsFooterTips footerTips = new UsFooterTips();
    /**
     * The intent extra is read on first access and then cached for the life of the activity.
     */
    public final Lazy viewedIdLazy;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public UsActPhotoAlbum() {
        viewedIdLazy = LazyKt.lazy(new ViewedIdSupplier());
    }

    /**
     * Called from the empty-state retry to repeat the same album request that onCreate makes.
     */
    public static void loadAlbumFromViewModel(UsActPhotoAlbum activity) {
        Long viewedId = activity.getViewedId();
        if (viewedId != null) {
            long longValue = viewedId;
            activity.albumViewModel.requestAlbum(longValue);
        }
    }

    /**
     * Only action type 2 is handled, as a back press; every other title bar action is ignored.
     */
    public static void onTitleBarAction(UsActPhotoAlbum hostActivity, View view, int type, String msg) {
        if (type == 2) {
            hostActivity.onBackPressed();
        }
    }

    /**
     * Only result code 1 rebuilds the list; null and other codes leave the shown items as they
     * are.
     */
    public static void onAlbumStateChanged(UsActPhotoAlbum activity, Integer state) {
        if (state != null && state == 1) {
            activity.refreshItems();
        }
    }

    /**
     * Filters the server list in place and then appends what remains to mediaList. Nothing here
     * clears mediaList or redraws the list; the display changes only when the result code observer
     * calls refreshItems. For example, media of types 0, 1, 0 keeps two entries and adds both of
     * their URLs to the shared globalResUrls list.
     */
    public static void onAlbumLoaded(UsActPhotoAlbum activity, UsUserAlbumBean data) {
        List<UsUserMedia> media_list = data.getMedia();
        Iterator<UsUserMedia> iterator = media_list.iterator();
        while (iterator.hasNext()) {
            UsUserMedia m = iterator.next();
            Integer type = m.getType();
            // only type 0 entries are kept in the album
            if (type != null && type == 0) {
                UsUserMedia.globalResUrls.add(m.getResUrl());
            } else {
                iterator.remove();
            }
        }
        activity.mediaList.addAll(media_list);
    }

    /**
     * Only an explicit FALSE hides the spinner; TRUE and null are ignored.
     */
    public static void onLoadingChanged(UsActPhotoAlbum hostActivity, Boolean is_loading) {
        if (Boolean.FALSE.equals(is_loading)) {
            hostActivity.stopRefresh();
        }
    }

    /**
     * Looks views up by id and caches hits in viewCache; a missing view is not cached, so a later
     * call searches again.
     */
    public View getCachedView(int i2) {
        View cachedView = this.viewCache.get(i2);
        if (cachedView == null) {
            View viewById = findViewById(i2);
            if (viewById == null) {
                return null;
            }
            this.viewCache.put(i2, viewById);
            return viewById;
        }
        return cachedView;
    }

    /**
     * Media cells take spanCount / GRID_NUM columns, which is one column because spanCount equals
     * GRID_NUM, while the footer and empty placeholder take the whole row. With GRID_NUM 3, a
     * photo spans 1 and the footer spans 3.
     */
    public final GridLayoutManager createLayoutManager(final Items layoutItems) {
        final int spanCount = UsUserMedia.GRID_NUM;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i2) {
                return layoutItems.get(i2) instanceof UsUserMedia ? spanCount/ UsUserMedia.GRID_NUM : spanCount;
            }
        });
        return layoutManager;
    }

    public final Long getViewedId() {
        return (Long) this.viewedIdLazy.getValue();
    }

    /**
     * An empty mediaList produces only the empty placeholder and no footer; otherwise every media
     * item is followed by one footer. The diff is dispatched against the old contents before they
     * are overwritten, so the adapter receives granular change events rather than a full reset.
     */
    public final void refreshItems() {
        Items newItems = new Items();
        if (this.mediaList.isEmpty()) {
            newItems.add(this.emptyView);
        } else {
            newItems.addAll(this.mediaList);
            newItems.add(this.footerTips);
        }
        Items oldItems = this.items;
        MultiTypeAdapter adapter = this.adapter;
        ListDiffCallback.dispatchDiff(oldItems, newItems, adapter);
        this.items.clear();
        this.items.addAll(newItems);
    }

    /**
     * Posting to the view's queue applies the spinner change after any pending layout instead of
     * during the current call.
     */
    public final void stopRefresh() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getCachedView(ViewIds.refreshLayout);
        swipeRefreshLayout.post(() -> onStopRefresh(swipeRefreshLayout));
    }

    public static void onStopRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(false);
    }

    public final void startRefresh() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getCachedView(ViewIds.refreshLayout);
        swipeRefreshLayout.post(() -> onStartRefresh(swipeRefreshLayout));
    }

    public static void onStartRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Runs when the blacklist confirmation fires on resume, and closes the page.
     */
    public static void refreshData(UsActPhotoAlbum activity) {
        activity.closePage();
    }

    /**
     * Reads the id from the launching intent; a missing extra yields 0.
     */
    public final class ViewedIdSupplier extends Lambda<Long> implements Function0<Long> {
        public ViewedIdSupplier() {
            super(0);
        }

        @Override
        public final Long invoke() {
            return UsActPhotoAlbum.this.getIntent().getLongExtra("viewedId", 0L);
        }
    }

    /**
     * The order matters here: the view model is obtained before any request, and the adapter has
     * all three item types registered before it is attached. The spinner starts before the album
     * request, and the observers are attached last; LiveData hands its current value to a new
     * observer, so a result that is already set is not lost.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fz);
        // keep the screen on and block screenshots
        getWindow().addFlags(128);
        getWindow().addFlags(8192);
        ViewModel viewModelClassLayout = getViewModel(ProfileViewModel.class);
        albumViewModel = (ProfileViewModel) viewModelClassLayout;
        setupTitleBar();
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getCachedView(ViewIds.refreshLayout);
        swipeRefreshLayout.setColorSchemeColors(ServerConfig.themeColor());
        swipeRefreshLayout.setOnRefreshListener(this);
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        this.adapter = adapter;
        // Photo cells receive the viewed user's id, or 0 when none is available.
        adapter.register(UsUserMedia.class, new PhotoAdapter(getViewedId() == null ? 0L : getViewedId()));
        adapter.register(UsFooterTips.class, new FooterAdapter());
        adapter.register(UsEmptyViewBean.class,
                new EmptyStateAdapter(() -> loadAlbumFromViewModel(UsActPhotoAlbum.this)));
        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.albumList);
        recyclerView.setLayoutManager(createLayoutManager(items));
        MultiTypeAdapter adapter2 = this.adapter;
        recyclerView.setAdapter(adapter2);
        startRefresh();
        if (getViewedId() != null) {
            Long id = getViewedId();
            long longValue = id;
            this.albumViewModel.requestAlbum(longValue);
        }
        observeViewModel();
    }
    /**
     * Pulling to refresh only hides the spinner again; no new album request is made here.
     */
    @Override
    public void onRefresh() {
        stopRefresh();
    }
    /**
     * The blacklist check repeats each time the page returns to the foreground, not only on first
     * open.
     */
    @Override
    public void onResume() {
        super.onResume();
        BlacklistDialog.showBlockConfirm(this, getViewedId() == null ? 0L : getViewedId(), () -> refreshData(UsActPhotoAlbum.this));
    }
    public final void setupTitleBar() {
        ((UsTitleBar) getCachedView(ViewIds.titleBar)).setListener((v, action, text) -> onTitleBarAction(UsActPhotoAlbum.this, v, action, text));
    }
    /**
     * All three observers are bound to this activity's lifecycle, so they stop delivering once it
     * is destroyed.
     */
    public final void observeViewModel() {
        this.albumViewModel.getAlbumLive().observe(this, data -> onAlbumLoaded(UsActPhotoAlbum.this, data));
        this.albumViewModel.getResultCode().observe(this, state -> onAlbumStateChanged(UsActPhotoAlbum.this, state));
        this.albumViewModel.getLoading().observe(this, is_loading -> onLoadingChanged(UsActPhotoAlbum.this, is_loading));
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts the album from the application context; 268435456 is
         * Intent.FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs in order to launch an
         * activity.
         */
        public final void open(long viewedId) {
            Intent addFlags = new Intent(UsApplication.appContext, UsActPhotoAlbum.class).putExtra("viewedId", viewedId).addFlags(268435456);
            UsApplication.appContext.startActivity(addFlags);
        }
    }
}
