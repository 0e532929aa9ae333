/*
 * Shows a paged feed in a staggered grid with a publish button and a game button. refresh and
 * loadMore both go through requestFeeds, which decrypts the response, drops blacklisted entries
 * and hands the page to updateFeeds. updateFeeds rebuilds the adapter's item list as the feeds
 * plus one trailing loading, footer or empty item, and keeps the previous list in shownItems so it
 * can count insertions. Scrolling hides the publish button and idling shows it again. Two
 * event-bus messages rebuild the list: one carrying feeds back from the detail screen, and one
 * sent after blacklisting.
 */
package app.chat.fragment

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chat.base.busa.usapi.UsRetrofitUtil
import com.chat.base.busa.usbean.UsHttpBase
import com.chat.base.busa.usbean.common.UsEmptyViewBean
import com.chat.base.busa.usbean.common.UsFooterTips
import com.chat.base.busa.usbean.common.UsLoadingBean
import com.chat.base.busa.usbean.other.UsFeedBean
import com.chat.base.busa.usbean.other.UsFeedIntentData
import com.chat.base.busa.usbean.other.UsFeedResult
import com.chat.base.busa.usview.UsMyManager
import com.chat.tump.busa.R
import com.chat.tump.busa.uhomes.UsActPublishFeed
import com.chat.tump.busa.umines.UsActFeedDetailList
import com.chat.tump.busa.umines.UsActGame
import com.jeremyliao.liveeventbus.LiveEventBus

import app.ui.adapter.EmptyStateAdapter
import app.ui.adapter.FooterAdapter
import app.ui.adapter.LoadingStateAdapter
import app.busa.api.FeedApi
import app.busa.api.ServerConfig
import app.base.ui.TimedFragment
import app.dialog.BlacklistDialog
import app.payment.AesUtils
import app.payment.AppUtils
import app.payment.GsonHelper
import app.payment.UserSession
import app.adapter.FeedAdapter2
import app.chat.message2.SpaceItemDecoration

import io.reactivex.subscribers.DisposableSubscriber

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

open class FeedFragment : TimedFragment() {
    /**
     * Zero means the first page; otherwise it is the id of the last feed already loaded.
     */
    private var pageCursor: Long = 0L
    private var feedList: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var hasMore: Boolean = false
    private var feedApi: FeedApi? = null
    private var publishButton: ImageView? = null
    private var gameButton: ImageView? = null
    private var lastGameClickTime = 0L
    private var scrolledDown = false
    /**
     * Copy of the items the adapter showed after the last update, used for the insert count and
     * the last index when idle.
     */
    private var shownItems: Items = Items()

    /**
     * Loaded feeds in display order; their indices match adapter positions because feeds always
     * come first in the items.
     */
    private val feeds = ArrayList<UsFeedBean>()
    private val adapterLazy: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    private val emptyItem = UsEmptyViewBean()
    private val loadingItem = UsLoadingBean()
    private val footerItem = UsFooterTips()

    override fun layoutId(): Int = R.layout.i_

    override fun refreshIntervalSeconds(): Int = -1

    /**
     * The first load goes through refresh, so the swipe indicator shows and the list is cleared.
     */
    override fun loadData() {
        refresh()
    }

    override fun initView(view: View) {
        refreshLayout = view.findViewById(R.id.xo)
        feedList = view.findViewById(R.id.ye)
        gameButton = view.findViewById(R.id.pr)
        publishButton = view.findViewById(R.id.oa)
        publishButton!!.visibility = View.VISIBLE
        publishButton!!.setOnClickListener(View.OnClickListener { onPublishClick() })
        gameButton!!.setOnClickListener(View.OnClickListener { onGameClick() })
        refreshLayout?.setColorSchemeColors(ServerConfig.themeColor())
        // Binders must be registered before the adapter is attached and any items are bound.
        setupAdapter(view)

        val recyclerView = feedList
        if (recyclerView != null) {
            recyclerView.layoutManager = createLayoutManager()
            recyclerView.adapter = getAdapter()
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        handleScrollState(RecyclerView.SCROLL_STATE_IDLE)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrolledDown = dy > 0
                    if (dy != 0) {
                        // 1 equals SCROLL_STATE_DRAGGING, so any vertical movement, including
                        // flings, hides the publish button.
                        handleScrollState(1)
                    }
                }
            })
            recyclerView.addItemDecoration(SpaceItemDecoration(context))
        }

        refreshLayout?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { refresh() })
        registerEventBus()
    }

    private fun createLayoutManager(): StaggeredGridLayoutManager {
        return UsMyManager(UsFeedBean.GRID_NUM, RecyclerView.VERTICAL)
    }

    private fun setupAdapter(view: View) {
        val adapter = getAdapter()
        adapter.register(
            UsFeedBean::class.java,
            FeedAdapter2(view.context, object : FeedAdapter2.OnFeedClickListener {
                override fun onItemClick(position: Int) {
                    // The position is used directly as the feed index. The whole feeds list and
                    // the current hasMore go to the detail screen, which can send them back
                    // through the event bus.
                    if (!AppUtils.isListEmpty(feeds) && position >= 0) {
                        val intentData = UsFeedIntentData().apply {
                            fromType = UsFeedIntentData.mFromTypeAll
                            isCanLoadMore = hasMore
                            feedIndex = position
                            feeds = this@FeedFragment.feeds
                        }
                        UsActFeedDetailList.start(intentData)
                    }
                }
            })
        )
        adapter.register(
            UsEmptyViewBean::class.java,
            EmptyStateAdapter(EmptyStateAdapter.EmptyRetryListener { refresh() }, true)
        )
        adapter.register(UsFooterTips::class.java, FooterAdapter(true).apply { setFullSpan(true) })
        adapter.register(
            UsLoadingBean::class.java,
            LoadingStateAdapter(true, LoadingStateAdapter.LoadingRetryListener { loadMore() })
        )
        // Starts empty; the first updateFeeds replaces it.
        adapter.setItems(shownItems)
    }

    private fun onPublishClick() {
        UsActPublishFeed.launcher.launch()
    }

    private fun onGameClick() {
        // The timestamp is updated only when the delay check passes, so rapid taps open the game
        // screen once.
        if (AppUtils.isClickDelayPassed(lastGameClickTime)) {
            lastGameClickTime = System.currentTimeMillis()
            UsActGame.start()
        }
    }

    private fun getAdapter(): MultiTypeAdapter {
        return adapterLazy
    }

    private fun hidePublishButton() {
        val button = publishButton
        // The visibility check stops repeated scroll events from restarting the animation; 4 is
        // View.INVISIBLE, which keeps the button's layout space.
        if (button != null && button.visibility == View.VISIBLE) {
            button.animation = AnimationUtils.loadAnimation(context, R.anim.b3)
            button.visibility = 4
        }
    }

    private fun showPublishButton() {
        val button = publishButton
        if (button != null && button.visibility != View.VISIBLE) {
            // Any running hide animation is cleared first so the show animation starts cleanly.
            button.clearAnimation()
            button.animation = AnimationUtils.loadAnimation(context, R.anim.b2)
            button.visibility = View.VISIBLE
        }
    }

    /**
     * Idle shows the button unless AppUtils.isInSpanRange reports the last item index for the
     * manager; when the list is empty that index is -1.
     */
    open fun handleScrollState(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                val manager = feedList?.layoutManager as StaggeredGridLayoutManager
                val lastIndex = shownItems.size - 1
                if (!AppUtils.isInSpanRange(manager, lastIndex)) {
                    showPublishButton()
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> hidePublishButton()
        }
    }

    private fun refresh() {
        refreshLayout?.isRefreshing = true
        // A zero cursor makes updateFeeds clear the current feeds before adding the new page.
        pageCursor = 0L
        requestFeeds(0L)
    }

    private fun loadMore() {
        // Uses the last feed's id as the cursor, or 0 when nothing is loaded, which behaves like a
        // refresh.
        val cursor = if (AppUtils.isListEmpty(feeds)) 0L else feeds[feeds.size - 1].id
        pageCursor = cursor
        requestFeeds(cursor)
    }

    private fun requestFeeds(cursor: Long) {
        feedApi = UsRetrofitUtil.getRetrofit().create(FeedApi::class.java)
        // Asks for up to 50 feeds for the user's region, starting after the cursor.
        subscribeRequest(feedApi?.fetchRandomFeeds(UserSession.getInstance().countryInfo.region, cursor.toInt(), 50), object : DisposableSubscriber<UsHttpBase<String?>>() {
            override fun onNext(response: UsHttpBase<String?>) {
                if (response.usRespOk()) {
                    val body = AesUtils.decryptJson<UsFeedResult?>(response.data, UsFeedResult::class.java)
                    // An undecryptable body is ignored here; onComplete still stops the refresh
                    // indicator.
                    body ?: return

                    val resultFeeds = body.feeds
                    if (AppUtils.isListEmpty(resultFeeds)) {
                        updateFeeds(cursor, ArrayList<UsFeedBean>(), false)
                    } else {
                        // hasNext is judged on the raw count before filtering: if 35 come back and
                        // 5 are blacklisted, 30 are added and loading continues.
                        updateFeeds(cursor, BlacklistDialog.filterFeeds(resultFeeds), resultFeeds.size >= 20)
                    }
                } else {
                    AppUtils.showToast(response.msg)
                }
            }

            override fun onError(e: Throwable) {
                // Posting the stop for the indicator keeps it in step with other pending work on
                // that view; on error, showLoadError also turns hasMore off.
                stopRefreshDelayed()
                showLoadError()
            }

            override fun onComplete() {
                stopRefreshDelayed()
            }
        })
    }

    private fun updateFeeds(cursor: Long, newFeeds: List<UsFeedBean>, hasNext: Boolean) {
        if (cursor == 0L) {
            feeds.clear()
        }
        // Measured after a possible clear, so a refresh always counts as starting from empty.
        val wasEmpty = feeds.isEmpty()
        if (!newFeeds.isEmpty()) {
            feeds.addAll(newFeeds)
        }
        val pageItems: Items = Items()
        if (AppUtils.isListEmpty(feeds)) {
            pageItems.add(emptyItem)
        } else {
            pageItems.addAll(feeds)
            // Exactly one marker follows the feeds: the loading item, whose retry loads the next
            // page, or the end-of-list footer.
            pageItems.add(if (hasNext) loadingItem else footerItem)
        }
        getAdapter().setItems(pageItems)
        val adapter = getAdapter()
        // A fresh list gets a full redraw. Otherwise, with 50 feeds plus a loader shown (51) and
        // 30 new feeds, there are 81 items; the insert starts at 50 and covers 30 positions.
        if (wasEmpty) {
            adapter.notifyDataSetChanged()
        } else {
            val start = feeds.size - newFeeds.size
            adapter.notifyItemRangeInserted(start, pageItems.size - shownItems.size)
        }
        hasMore = hasNext
        // Updated last so the insert count above compares against the previous list.
        shownItems.clear()
        shownItems.addAll(pageItems)
    }

    private fun showLoadError() {
        // Turning hasMore off means the next detail screen opened from here cannot load more.
        hasMore = false
        AppUtils.showToastRes(R.string.m6)
    }

    private fun stopRefreshDelayed() {
        refreshLayout?.post { hideRefreshing() }
    }

    private fun hideRefreshing() {
        refreshLayout?.isRefreshing = false
    }

    private fun registerEventBus() {
        LiveEventBus.get<Any>(UsFeedIntentData.mFromTypeAllEvent).observe(this, Observer<Any?> { event ->
            val intentData =
                GsonHelper.getInstance().fromJson<UsFeedIntentData?>(event.toString(), UsFeedIntentData::class.java)
            // The event arrives as an object whose string form is parsed as JSON into
            // UsFeedIntentData; events without feeds are ignored.
            if (intentData != null && feedList != null && feedList!!.layoutManager is StaggeredGridLayoutManager) {
                val layoutManager = feedList!!.layoutManager
                val staggeredGridLayoutManager = layoutManager as StaggeredGridLayoutManager
                if (!AppUtils.isListEmpty(intentData.feeds)) {
                    // Replaces the list with what the detail screen last held, then puts the
                    // viewed item at the top of the grid.
                    updateFeeds(0L, intentData.feeds, intentData.isCanLoadMore)
                    feedList!!.scrollToPosition(intentData.feedIndex)
                    staggeredGridLayoutManager.scrollToPositionWithOffset(intentData.feedIndex, 0)
                }
            }
        })
        LiveEventBus.get<Any>("us_black_list_success").observe(this, Observer<Any?> { _ ->
            val filteredFeeds = BlacklistDialog.filterFeeds(feeds)
            // Rebuilds from position 0 with the filtered list, keeping the current hasMore.
            updateFeeds(0, filteredFeeds, hasMore)
        })
    }
}
