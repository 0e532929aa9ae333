/*
 * Shows a paged list of users fetched with ProfileApi.fetchUserFollowing, 20 per request, using
 * the last loaded user's pageId as the cursor. createCallback turns each reply into a decrypted
 * UsUserShowResult. onUserShowListRetrieved passes it through BlacklistDialog.filterUsers and
 * appends it to friendList, and updateList turns friendList into rows and records in
 * pendingLoadMore whether more pages remain. A refresh resets the cursor to 0 and clears
 * friendList first. A us_black_list_success event removes the matching user and rebuilds the rows
 * with the same trailing row.
 */
package app.profile;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.common.UsEmptyViewBean;
import com.chat.base.busa.usbean.common.UsFooterTips;
import com.chat.base.busa.usbean.common.UsLoadingBean;
import com.chat.base.busa.usbean.common.UsPlaceholderBean;
import com.chat.base.busa.usbean.home.UsUserShow;
import com.chat.base.busa.usbean.home.UsUserShowResult;
import com.chat.tump.busa.sucode.BezierCurveView;
import com.chat.tump.busa.sucode.BezierInfiniteLoadingView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.adapter.UserShowAdapter;
import app.base.ui.RefreshListFragment;
import app.busa.api.ProfileApi;
import app.dialog.BlacklistDialog;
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
 * 用户展示列表：
 * 1) 下拉刷新 + 上拉加载更多
 * 2) 使用 UserShowAdapter 渲染 UsUserShow 列表项
 * 3) 收到拉黑成功事件时从列表中移除对应用户
 */
public class UserShowFragment extends RefreshListFragment {
    public ProfileApi apiService;

    /** 分页续拉游标：onLoadMore 取最后一条 pageId 用于请求下一页（格式 long）。 */
    public long pageId = 0;

    /**
     * These row objects are built once and reused by every updateList call: the loading row, the
     * empty-state row, the end-of-list footer and the placeholder header.
     */
    public final UsLoadingBean loadingBar = new UsLoadingBean();
    public final UsEmptyViewBean EmptyViewNoData = new UsEmptyViewBean();
    public final UsFooterTips footerTips = new UsFooterTips();
    public final UsPlaceholderBean holderView = new UsPlaceholderBean(1);
    /** 缓存的 UsUserShow 列表，刷新时先 clear 再重填。 */
    public final List<UsUserShow> friendList = new ArrayList<>();

    public int time = 1;

    /**
     * 把返回的名单追加到当前列表并更新加载更多状态；
     * 返回为空且本地也无数据时直接 updateList(false) 提前返回。
     */
    private void onUserShowListRetrieved(UsUserShowResult res) {
        // When both are empty there is nothing to show and nothing more to load, so the
        // empty-state row appears without touching friendList.
        if (AppUtils.isListEmpty(res.getUserShows()) && AppUtils.isListEmpty(friendList)) {
            updateList(false);
            return;
        }

        friendList.addAll(BlacklistDialog.filterUsers(res.getUserShows()));
        // The full-page test counts the users returned, not those left after filtering. If 20 come
        // back and filtering drops 2, the 18 are appended and paging continues; fewer than 20
        // returned ends paging and shows the footer.
        boolean hasMore = res.getUserShows().size() == 20;
        updateList(hasMore);
    }

    /**
     * Each call builds a new callback, so the result of every request is appended on its own when
     * it arrives.
     */
    public final void loadPage(long pageId) {
        DisposableSubscriber<UsHttpBase<String>> callback = createCallback(new UserShowCallback() {
            @Override
            public void onResult(UsUserShowResult res) {
                onUserShowListRetrieved(res);
            }
        });
        // The 20 here must match the full-page test in onUserShowListRetrieved.
        subscribeRequest(apiService.fetchUserFollowing(pageId, 20), callback);
    }

    /**
     * The rows are either the empty-state row alone, or the placeholder header, every user, then
     * the loading row when hasMore is true and the footer otherwise. The diff needs the old rows,
     * so this.items is replaced only after dispatchDiff; the local items variable hides the field,
     * hence the explicit this.
     */
    public final void updateList(boolean hasMore) {
        Items items = new Items();
        if (AppUtils.isListEmpty(friendList)) {
            items.add(EmptyViewNoData);
        } else {
            items.add(holderView);
            items.addAll(friendList);
            items.add(hasMore ? loadingBar : footerTips);
        }
        ListDiffCallback.dispatchDiff(this.items, items, adapter);
        this.items.clear();
        this.items.addAll(items);
        // pendingLoadMore keeps the last value so removeUser can rebuild with the same trailing row,
        // and arms the next onLoadMore.
        this.pendingLoadMore = hasMore;
    }

    @Override
    public void loadData() {
        super.loadData();
        apiService = UsRetrofitUtil.getRetrofit().create(ProfileApi.class);
        // apiService must be created before loadRefreshData sends the first request.
        super.beginRefresh();
        loadRefreshData();
    }

    /**
     * Compares the string form of each uid with idText and removes only the first match. It does
     * nothing when the list is empty or no uid matches. Example: uid 1024 matches idText "1024"
     * but not " 1024".
     */
    public void removeUser(String idText) {
        if (AppUtils.isListEmpty(friendList)) {
            return;
        }

        boolean found = false;
        int index = -1;
        for (int i = 0, size = friendList.size(); i < size; i++) {
            if (String.valueOf(friendList.get(i).getUid()).equals(idText)) {
                index = i;
                found = true;
                break;
            }
        }

        if (!found) {
            return;
        }

        // 从列表中删除这个用户
        friendList.remove(index);

        updateList(pendingLoadMore);
    }

    public final void createBlackListSubscriber() {
        LiveEventBus.get("us_black_list_success").observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // A null payload is ignored; any other value is turned into text with
                // String.valueOf before matching.
                if (o == null) {
                    return;
                }

                removeUser(String.valueOf(o));
            }
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        adapter.register(UsUserShow.class, new UserShowAdapter());
        adapter.register(UsLoadingBean.class,  new ProgressAdapter());
        adapter.register(UsPlaceholderBean.class,  new PlaceholderAdapter());
        // The empty-state row's action starts a full reload from the first page.
        adapter.register(UsEmptyViewBean.class,  new EmptyStateAdapter(this::loadRefreshData));
        adapter.register(UsFooterTips.class,  new FooterAdapter(true));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        createBlackListSubscriber();

        if (getTime() == 958) {
            showBezierLoading();
        }
    }

    public int getToolbarId() {
        return -1;
    }

    public void onReload() {
        // 回到第一页重新加载
        loadRefreshData();
    }

    @Override
    public int refreshIntervalSeconds() {
        // no periodic refresh
        return -1;
    }

    @Override
    public int emptyLayoutId() {
        return -1;
    }

    /**
     * 上拉加载更多，以列表最后一条记录的 pageId 作为游标续拉。
     */
    @Override
    public void onLoadMore() {
        // With an empty list the cursor stays 0, which asks for the first page again without
        // clearing friendList.
        long lastShowId = 0;
        if (!AppUtils.isListEmpty(friendList)) {
            UsUserShow lastMsg = friendList.get(friendList.size() - 1);
            lastShowId = lastMsg.getPageId();
        }

        pageId = lastShowId;
        loadPage(pageId);
    }


    @Override
    public void loadRefreshData() {
        // Clearing before the request makes the first page replace the list; the rows on screen
        // stay until the reply rebuilds them.
        pageId = 0;
        friendList.clear();
        loadPage(pageId);
    }

    /**
     * Holds the response handling shared by all requests: only a successful, decryptable reply
     * reaches callback.onResult. An error ends the refresh and calls resetLoadMore, completion
     * ends the refresh, and a rejected reply only shows the server message.
     */
    public DisposableSubscriber<UsHttpBase<String>> createCallback(UserShowCallback callback) {
        return new DisposableSubscriber<UsHttpBase<String>>() {
            @Override
            public void onNext(UsHttpBase<String> baseResp) {
                if (baseResp.usRespOk()) {
                    String encryptedData = baseResp.getData();
                    UsUserShowResult decrypted = AesUtils.decryptJson(encryptedData, UsUserShowResult.class);
                    if (decrypted == null) {
                        return;
                    }
                    callback.onResult(decrypted);
                } else {
                    AppUtils.showToast(baseResp.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                finishRefresh();
                resetLoadMore();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                finishRefresh();
            }
        };
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public final void showBezierLoading() {
        setTime(47);

        BezierCurveView view = new BezierCurveView(getActivity());
        view.onTouchEvent(null);
        view.setVisibility(View.VISIBLE);

        BezierInfiniteLoadingView view2 = new BezierInfiniteLoadingView(getActivity());
        view2.setVisibility(View.VISIBLE);
    }

    /**
     * Receives one decrypted page from createCallback for each request that loadPage sends.
     */
    public interface UserShowCallback {
        void onResult(UsUserShowResult res);
    }
}
