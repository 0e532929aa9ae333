/*
 * Shows a paged grid of users for a region, driven by a RegionUsersViewModel whose LiveData
 * streams update the list, toasts, refresh spinner and profile navigation. Requests start in
 * refreshData or loadNextPage. Results return through onUsersLoaded into users, and updateList
 * appends one status row and diffs the result into items, the list shared by the adapter and the
 * grid span lookup. pageIndex marks a fresh load when it equals pageSize, and hasMore gates
 * scroll-triggered paging. A region picker, an ID search dialog and a blacklist event each lead
 * back to a reload or a list edit.
 */
package app.chat.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.chat.base.busa.usbean.common.UsEmptyViewBean;
import com.chat.base.busa.usbean.common.UsFooterTips;
import com.chat.base.busa.usbean.common.UsLoadingBean;
import com.chat.base.busa.usbean.home.UsUserShow;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usbean.user.UsUserInfo;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.chat.tump.busa.uhomes.UsActUserIntro;
import com.chat.tump.busa.uviews.UsHotSelectRegionView;
import com.google.android.material.appbar.AppBarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.base.ui.TimedFragment;
import app.busa.api.ServerConfig;
import app.chat.message.LoadMoreScrollListener;
import app.chat.message.UsToastKt;
import app.dialog.BlacklistDialog;
import app.dialog.PaymentSheet;
import app.dialog.VipDialog;
import app.payment.AppUtils;
import app.payment.CountryManager;
import app.payment.ListDiffCallback;
import app.payment.UserSession;
import app.router.ActivityRouter;
import app.ui.adapter.EmptyStateAdapter;
import app.ui.adapter.FooterAdapter;
import app.ui.adapter.ProgressAdapter;
import app.ui.adapter.UserGridAdapter;
import app.user.profile.RegionUsersViewModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public final class UserListFragment extends TimedFragment {

    /**
     * Single reused status-row instances; updateList appends one of them after the users, so
     * successive diffs see the same object in the trailing position.
     */
    public final UsLoadingBean loadingItem = new UsLoadingBean();
    public final UsFooterTips footerItem = new UsFooterTips();
    public final UsEmptyViewBean emptyItem = new UsEmptyViewBean();
    /**
     * True while another page may follow; updateList sets it from each result, and the scroll
     * listener clears it as soon as a next-page load starts, so one scroll to the end triggers at
     * most one request.
     */
    public boolean hasMore;
    /**
     * Shared by the adapter (setupAdapter) and the span lookup (createLayoutManager); this class
     * only edits it in place, so both keep reading the same contents.
     */
    public Items items;
    /**
     * Users accumulated across loaded pages, without the trailing status row.
     */
    public ArrayList<UsUserShow> users;
    public RecyclerView recyclerView;
    public RegionUsersViewModel viewModel;
    /**
     * Region key sent with every load; starts empty and changes only through setRegionType.
     */
    public String regionType;
    /**
     * Number of the first page, fixed at 1; a pageIndex equal to this value tells onUsersLoaded to
     * replace rather than append.
     */
    public final int pageSize;
    /**
     * Page most recently requested; refreshData resets it to pageSize and loadNextPage increments
     * it.
     */
    public int pageIndex;
    public UsHotSelectRegionView regionView;
    public View backToTopView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Disposed in onDestroy when non-null.
     */
    public Disposable disposable;
    /**
     * Region read from CountryManager at construction; initView applies it as the starting region.
     */
    public String typeId;
    /**
     * Both are created on first access; the presenter factory passes getActivity(), so the first
     * read should happen while the fragment is attached, as it does in setupAdapter from initView.
     */
    public final Lazy adapterLazy;
    public final Lazy presenterLazy;
    /**
     * Emptied by clearViewCache when the fragment's view is destroyed.
     */
    public Map<Integer, View> viewCache3;

    /**
     * Stateless factory shared by every fragment; each fragment's lazy calls it once, so each
     * fragment still gets its own MultiTypeAdapter.
     */
    public static final class AdapterFactory extends Lambda<MultiTypeAdapter> implements Function0<MultiTypeAdapter> {
        public static final UserListFragment.AdapterFactory INSTANCE = new AdapterFactory();

        public AdapterFactory() {
            super(0);
        }

        @Override
        public final MultiTypeAdapter invoke() {
            return new MultiTypeAdapter();
        }
    }

    public final MultiTypeAdapter getAdapter() {
        return (MultiTypeAdapter)this.adapterLazy.getValue();
    }

    public final UserGridAdapter getPresenter() {
        return (UserGridAdapter)this.presenterLazy.getValue();
    }

    /**
     * Maps each row type to its binder: users to the presenter, the empty row to a retry that
     * reloads page one, plus loading and footer rows. Handing the adapter the shared items list
     * means the in-place edits and dispatched diffs in updateList keep it in sync.
     */
    public final void setupAdapter() {
        MultiTypeAdapter adapter = this.getAdapter();
        adapter.register(UsUserShow.class, this.getPresenter());
        adapter.register(UsEmptyViewBean.class, new EmptyStateAdapter(() -> {
            onEmptyRetry(this);
        }));
        adapter.register(UsLoadingBean.class, new ProgressAdapter());
        FooterAdapter footerAdapter = new FooterAdapter(true);
        footerAdapter.setFullSpan(false);
        adapter.register(UsFooterTips.class, footerAdapter);
        adapter.setItems(this.items);
    }

    /**
     * The grid has UsUserShow.GRID_NUM columns, and the lookup reads the same items list the
     * adapter shows, so span sizes line up with adapter positions.
     */
    public final GridLayoutManager createLayoutManager(Items items, View view) {
        int spanCount = UsUserShow.GRID_NUM;
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(items, spanCount));
        return layoutManager;
    }

    /**
     * Opens a bottom sheet for finding a user by numeric ID; it does nothing while detached or
     * without an activity. Confirm validates and loads through onIdConfirm, while cancel only
     * dismisses.
     */
    public final void showIdDialog() {
        if (this.isAdded()) {
            final FragmentActivity activity = this.getActivity();
            if (activity != null) {
                com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
                dialog.setContentView(R.layout.j9);
                // BottomSheetDialog.findViewById returns null when the inflated layout lacks the
                // ID, hence the null checks before wiring the buttons.
                final View viewDialogConfirm = dialog.findViewById(R.id.h5);
                if (viewDialogConfirm != null) {
                    viewDialogConfirm.setOnClickListener((v1) -> {
                        UserListFragment.onIdConfirm(dialog, this, v1);
                    });
                }

                final View viewDialogCancel = dialog.findViewById(R.id.ou);
                if (viewDialogCancel != null) {
                    viewDialogCancel.setOnClickListener((v) -> {
                        UserListFragment.onDialogCancel(dialog, v);
                    });
                }

                dialog.show();
            }

        }
    }

    @Override
    public int layoutId() {
        return R.layout.gt;
    }

    /**
     * Obtains the view model and subscribes to its six LiveData streams with the view lifecycle
     * owner, so the observers stop with the view. Error code and message go to toasts, the count
     * stops the spinner, each loading emission clears the list, users append a page, and user info
     * opens a profile.
     */
    public final void observeViewModel() {
        RegionUsersViewModel it = this.getViewModel(RegionUsersViewModel.class);
        this.viewModel = it;

        LiveData liveData;
        if (it != null) {
            liveData = it.getErrorCode();
            if (liveData != null) {
                liveData.observe(this.getViewLifecycleOwner(), (Observer<Integer>) code -> {
                    UserListFragment.onToastResChanged(this, code);
                });
            }
        }

        // The field is re-read before each subscription, so every block is skipped when
        // getViewModel returned null.
        it = this.viewModel;
        if (it != null) {
            liveData = it.getMessage();
            if (liveData != null) {
                liveData.observe(this.getViewLifecycleOwner(), (Observer<String>) message -> {
                    UserListFragment.onToastTextChanged(this, message);
                });
            }
        }

        it = this.viewModel;
        if (it != null) {
            liveData = it.getCountLive();
            if (liveData != null) {
                liveData.observe(this.getViewLifecycleOwner(), (Observer<Integer>) count -> {
                    UserListFragment.onRefreshFinished(this, count);
                });
            }
        }
        it = this.viewModel;
        if (it != null) {
            liveData = it.getLoading();
            if (liveData != null) {
                liveData.observe(this.getViewLifecycleOwner(), (Observer<Boolean>) loading -> {
                    UserListFragment.onBlacklistChanged(this, loading);
                });
            }
        }
        it = this.viewModel;
        if (it != null) {
            liveData = it.getUsersLive();
            if (liveData != null) {
                liveData.observe(this.getViewLifecycleOwner(), (Observer<List>) list -> {
                    UserListFragment.onUsersLoaded(this, list);
                });
            }
        }

        it = this.viewModel;
        if (it != null) {
            liveData = it.getUserInfoLive();
            if (liveData != null) {
                liveData.observe(this.getViewLifecycleOwner(), (Observer<UsUserInfo>) info -> {
                    UserListFragment.openUserIntro(info);
                });
            }
        }

    }

    /**
     * Sets up lazy adapter creation, empty lists and paging state with pageIndex starting at page
     * 1; the region from CountryManager is only stored here and applied in initView.
     */
    public UserListFragment() {
        this.adapterLazy = LazyKt.lazy(AdapterFactory.INSTANCE);
        Function0<UserGridAdapter> presenterFactory = new Function0<UserGridAdapter>() {
            @Override
            public final UserGridAdapter invoke() {
                return new UserGridAdapter(UserListFragment.this.getActivity());
            }
        };
        this.presenterLazy = LazyKt.lazy(presenterFactory);
        this.items = new Items();
        this.users = new ArrayList();
        // An empty value differs from any real region, so the first call to setRegionType with a
        // non-empty id always stores it.
        this.regionType = "";
        this.pageSize = 1;
        this.pageIndex = this.pageSize;
        this.typeId = CountryManager.getInstance().getRegion();
        this.viewCache3 = new LinkedHashMap<>();
    }

    @Override
    public void clearViewCache() {
        this.viewCache3.clear();
    }

    /**
     * After the base class's handling, always reloads from the first page.
     */
    @Override
    public void loadData() {
        super.loadData();
        this.refreshData();
    }

    /**
     * Observers and the adapter are set up before views are looked up, so emissions and list
     * updates have an adapter to target. Every view lookup is null-checked except the app bar,
     * which this layout must contain.
     */
    @Override
    public void initView(View view) {
        this.observeViewModel();
        this.setupAdapter();
        if (view != null) {
            this.refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.xo);
            SwipeRefreshLayout swipeLayout = this.refreshLayout;
            if (swipeLayout != null) {
                swipeLayout.setColorSchemeColors(ServerConfig.themeColor());
            }

            this.recyclerView = (RecyclerView)view.findViewById(R.id.ye);
            this.backToTopView = view.findViewById(R.id.t8);
            View backToTop = this.backToTopView;
            if (backToTop != null) {
                // Clicking this view opens the video-match screen through the router; it does not
                // scroll the list.
                backToTop.setOnClickListener((vx) -> {
                    UserListFragment.onRegionPickerClick(vx);
                });
            }

            LottieAnimationView lottieView = (LottieAnimationView)view.findViewById(R.id.q2);
            UsImageLoadUtil.loadLottie(lottieView, R.raw.e);

            UsHotSelectRegionView selectRegionView = (UsHotSelectRegionView)view.findViewById(R.id.z9);
            this.regionView = selectRegionView;
            if (selectRegionView != null) {
                // Picking a region stores it and reloads page one; closing opens the ID search
                // dialog; a VIP requirement shows the VIP dialog, whose chosen product opens the
                // payment sheet.
                selectRegionView.setListener(new UsHotSelectRegionView.RegionSelectListener() {
                    @Override
                    public void onRegionSelected(String regionNew) {
                        UserListFragment.applyRegionType(UserListFragment.this, regionNew);
                        UserListFragment.refreshDataFromSwipe(UserListFragment.this);
                    }

                    @Override
                    public void onClose() {
                        UserListFragment.showIdDialogFromCallback(UserListFragment.this);
                    }

                    public void selectProduct(UsProductInfo info) {
                        PaymentSheet.newInstance().show(UserListFragment.this.getActivity(), info, true);
                    }

                    @Override
                    public void onVipRequired() {
                        if (UserListFragment.this.isAdded()) {
                            // Shown only while attached, since getActivity() would otherwise
                            // return null.
                            VipDialog.show(UserListFragment.this.getActivity(), info -> selectProduct(info), 6);
                        }
                    }
                });
            }



            // Applies the region read at construction; setRegionType maps it when it is "id".
            String it = this.typeId;
            setRegionType(it);

            AppBarLayout appBarLayout = (AppBarLayout)view.findViewById(R.id.f9);
            appBarLayout.addOnOffsetChangedListener((appBar, verticalOffset) -> {
                UserListFragment.onAppBarOffsetChanged(this, appBar, verticalOffset);
            });
        }

        RecyclerView list = this.recyclerView;
        if (list != null) {
            // Layout manager and adapter are both built on this.items, so span sizes follow the
            // positions the adapter shows.
            list.setLayoutManager(createLayoutManager(this.items, list));
            list.setAdapter(this.getAdapter());
            list.scrollToPosition(0);
            // A next page is requested only when hasMore is set, and hasMore is cleared right away
            // until updateList sets it again from the next result, so repeated end-of-list
            // callbacks don't stack requests.
            list.addOnScrollListener(new LoadMoreScrollListener() {
                @Override
                public void onLoadMore() {
                    if (UserListFragment.isHasMore(UserListFragment.this)) {
                        UserListFragment.loadNextPageFromScroll(UserListFragment.this);
                        UserListFragment.setHasMoreFromScroll(UserListFragment.this, false);
                    }
                }

                @Override
                public void onScrollStateChange(int newState) {
                    // 0 and 1 are RecyclerView's idle and dragging states: the button hides while
                    // the user drags and reappears once scrolling stops.
                    if (newState == 0) {
                        UserListFragment.showBackToTopFromScroll(UserListFragment.this);
                    } else if (newState == 1) {
                        UserListFragment.hideBackToTopFromScroll(UserListFragment.this);
                    }
                }
            });
        }

        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(() -> {
                onSwipeRefresh(this);
            });
        }

        // This is bound to the view's lifecycle, and the event's toString() is
        // taken as the blocked user's ID.
        LiveEventBus.get("us_black_list_success").observe(this.getViewLifecycleOwner(), (event) -> {
            onBlacklistSuccess(this, event);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.disposable != null) {
            this.disposable.dispose();
        }

    }

    /**
     * Clears cached views together with the view, so none are kept past onDestroyView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    // Does not call super, so no instance state is saved.
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Acts only when the view is visible (0 is View.VISIBLE), so repeated drag events don't
     * restart the hide animation.
     */
    public final void hideBackToTop() {
        View view = this.backToTopView;
        if (view != null) {
            if (view.getVisibility() == 0) {
                view.setAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.b3));
                view.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Acts only when the view is not visible, clearing any running hide animation before starting
     * the show animation.
     */
    public final void showBackToTop() {
        View view = this.backToTopView;
        if (view != null) {
            if (view.getVisibility() != 0) {
                view.clearAnimation();
                view.setAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.b2));
                view.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Increments pageIndex before requesting, so onUsersLoaded sees an index above pageSize and
     * appends; after a refresh, pageIndex is 1 and the first scroll load requests page 2.
     */
    public final void loadNextPage() {
        ++this.pageIndex;
        RegionUsersViewModel model = this.viewModel;
        if (model != null) {
            model.loadUsersByRegion(this.regionType, this.pageIndex);
        }

    }

    // Rebuilds the list with a loading or footer item at the end and dispatches the diff.
    public final void updateList(boolean hasMore) {
        // The list ends with exactly one extra item: the empty row (with its retry) when there are
        // no users, the loading row while more pages may follow, otherwise the footer.
        Items newList = new Items();
        newList.addAll(this.users);
        if (this.users.isEmpty()) {
            newList.add(this.emptyItem);
        } else if (hasMore) {
            newList.add(this.loadingItem);
        } else {
            newList.add(this.footerItem);
        }

        // The diff must run while items still holds the old contents, which is why items is
        // replaced in place only afterwards.
        ListDiffCallback.dispatchDiff(this.items, newList, this.getAdapter());
        this.items.clear();
        this.items.addAll(newList);
        this.hasMore = hasMore;
    }

    /**
     * Shows the spinner, resets to the first page and requests it for the current region; because
     * pageIndex then equals pageSize, onUsersLoaded drops the old users.
     */
    public final void refreshData() {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(true);
        }

        this.pageIndex = this.pageSize;
        RegionUsersViewModel model = this.viewModel;
        if (model != null) {
            model.loadUsersByRegion(this.regionType, this.pageIndex);
        }

    }

    /**
     * Removes the first user whose numeric uid, written as a decimal string, equals userId, then
     * rebuilds the list keeping the current hasMore. For example uid 123456 matches "123456"; an
     * empty list or no match changes nothing.
     */
    public final void removeUserById(String userId) {
        if (!AppUtils.isListEmpty(this.users)) {
            int index = -1;
            int size = this.users.size();

            for (int i = 0; i < size; i++) {
                Number uid = this.users.get(i).getUid();
                if (Intrinsics.areEqual(String.valueOf(uid.longValue()), userId)) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                this.users.remove(index);
                this.updateList(this.hasMore);
            }
        }
    }

    /**
     * The comparison uses the raw id, so passing "id" again while "idi" or "idm" is stored re-runs
     * the country mapping and stores the result again.
     */
    public final void setRegionType(String id) {
        if (!Intrinsics.areEqual(this.regionType,id)) {
            // The "id" region is resolved by the user's country.
            if (Intrinsics.areEqual(id, "id")) {
                // A session country of exactly "MYS" gives "idm"; any other value gives "idi".
                if (Intrinsics.areEqual("MYS",UserSession.getInstance().getCountryInfo().getCountry())) {
                    id = "idm";
                } else {
                    id = "idi";
                }
            }

            this.regionType = id;
        }
    }

    @Override
    public int refreshIntervalSeconds() {
        return -1;
    }

    /**
     * Reads the trimmed text of the ID field; a missing field yields the string "null", which
     * fails the length check. Text of 6 to 10 characters is parsed with Long.parseLong, which
     * accepts only digits with an optional sign, then the user is requested and the dialog
     * dismissed; any other length shows an error on the field and leaves the dialog open.
     */
    public static final void onIdConfirm(com.google.android.material.bottomsheet.BottomSheetDialog dialog, UserListFragment fragment, View view) {
        EditText etId = (EditText)dialog.findViewById(R.id.l6);
        String string = StringsKt.trim(String.valueOf(etId == null ? null : etId.getText())).toString();
        if (!TextUtils.isEmpty(string) && string.length() >= 6 && string.length() <= 10) {
            RegionUsersViewModel model = fragment.viewModel;
            if (model != null) {
                model.loadUserById(Long.parseLong(string));
            }

            dialog.dismiss();
            return;
        }

        if (etId != null) {
            etId.setError(fragment.getResources().getString(R.string.kk));
        }
    }

    public static final void onDialogCancel(com.google.android.material.bottomsheet.BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    public static final void onEmptyRetry(UserListFragment fragment) {
        fragment.refreshData();
    }

    /**
     * Offset is 0 when the app bar is fully expanded and negative while it collapses; swipe
     * refresh is enabled only at 0 or above, so an offset of -40 disables it.
     */
    public static final void onAppBarOffsetChanged(UserListFragment fragment, AppBarLayout appBarLayout, int offset) {
        if (fragment.refreshLayout != null) {
            SwipeRefreshLayout layout = fragment.refreshLayout;
            boolean enabled = false;
            if (offset >= 0) {
                enabled = true;
            }

            layout.setEnabled(enabled);
        }

    }

    public static final void onToastTextChanged(UserListFragment fragment, String text) {
        UsToastKt.showFragmentTextToast(fragment, text);
    }

    public static final void onToastResChanged(UserListFragment fragment, Integer resId) {
        UsToastKt.showFragmentResToast(fragment, resId.intValue());
    }

    /**
     * The emitted count is not used; any emission only stops the spinner.
     */
    public static final void onRefreshFinished(UserListFragment fragment, Integer value) {
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }

    }

    /**
     * Every emission, whatever its value, empties the list and shows the empty row with paging
     * stopped.
     */
    public static final void onBlacklistChanged(UserListFragment fragment, Boolean value) {
        fragment.users.clear();
        fragment.updateList(false);
    }

    /**
     * When the request was for the first page, old users are dropped and the list scrolls to the
     * top; later pages append. Results pass through BlacklistDialog.filterUsers before being
     * added, but hasMore is judged on the unfiltered size.
     */
    public static final void onUsersLoaded(UserListFragment fragment, List list) {
        if (fragment.pageIndex == fragment.pageSize) {
            fragment.users.clear();
            if (fragment.recyclerView != null) {
                fragment.recyclerView.scrollToPosition(0);
            }
        }

        // Passes the current region to the presenter each time a page arrives.
        fragment.getPresenter().setFilterType(fragment.regionType);
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }

        boolean hasMore = false;
        fragment.users.addAll(BlacklistDialog.filterUsers(list));
        // A full page of 20 users means more may follow.
        int size = list.size();
        // For example, 20 raw results with 3 filtered out still add 17 users and keep paging on,
        // while 19 results end paging with the footer row.
        if (size >= 20) {
            hasMore = true;
        }

        fragment.updateList(hasMore);
    }

    /**
     * Unboxes uid and online from Number fields and opens the profile screen with the user's
     * avatar, nickname and country.
     */
    public static final void openUserIntro(UsUserInfo it) {
        Number uid = it.getUid();
        long uidValue = uid.longValue();
        Number online = it.getOnline();
        UsActUserIntro.launch(uidValue, online.intValue(), it.getAvatar(), it.getNickName(), it.getCountry());
    }

    public static final void onSwipeRefresh(UserListFragment fragment) {
        fragment.refreshData();
    }

    public static final void onBlacklistSuccess(UserListFragment fragment, Object it) {
        String userId = it.toString();
        fragment.removeUserById(userId);
    }

    public static final void onRegionPickerClick(View view) {
        ActivityRouter.instance.openVideoMatch();
    }

    /**
     * This and the following static methods are bridges called by the lambdas and listeners above;
     * each one forwards to the matching instance member or field.
     */
    public static final boolean isHasMore(UserListFragment fragment) {
        return fragment.hasMore;
    }

    public static final void hideBackToTopFromScroll(UserListFragment fragment) {
        fragment.hideBackToTop();
    }

    public static final void showBackToTopFromScroll(UserListFragment fragment) {
        fragment.showBackToTop();
    }

    public static final void loadNextPageFromScroll(UserListFragment fragment) {
        fragment.loadNextPage();
    }

    public static final void refreshDataFromSwipe(UserListFragment fragment) {
        fragment.refreshData();
    }

    public static final void setHasMoreFromScroll(UserListFragment fragment, boolean hasMore){
        fragment.hasMore = hasMore;
    }

    public static  final void applyRegionType(UserListFragment fragment, String region){
        fragment.setRegionType(region);
    }

    public static  final void showIdDialogFromCallback(UserListFragment fragment){
        fragment.showIdDialog();
    }

    /**
     * Reads the live items list on every call, so it must be the same list the adapter shows. User
     * rows get spanCount / GRID_NUM columns and every other row gets all spanCount columns; with
     * spanCount equal to GRID_NUM, as createLayoutManager passes, a 2-column grid gives users 1
     * column each and status rows 2.
     */
    public static final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        public final int spanCount;
        public final Items items;

        @Override
        public int getSpanSize(int position) {
            return this.items.get(position) instanceof UsUserShow ? this.spanCount / UsUserShow.GRID_NUM : this.spanCount;
        }

        public GridSpanSizeLookup(Items items, int spanCount) {
            super();
            this.items = items;
            this.spanCount = spanCount;
        }
    }
}
