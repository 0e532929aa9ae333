/*
 * Shows a user's videos in a three-column grid, using a video list and user id passed in by the
 * companion launcher. onCreate reads the extras, wires the title bar, the swipe refresh, the
 * adapter and the grid, then fills the shared items list once. The items list is always either the
 * single empty-state entry or every video followed by a footer. The blacklist dialogs receive
 * reload as their callback, and reload closes the page. Pulling to refresh only stops the spinner
 * and never reloads data.
 */
package com.chat.tump.busa.uhomes

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.adapter.EmptyStateAdapter
import app.ui.adapter.FooterAdapter
import app.busa.api.ServerConfig
import app.dialog.BlacklistDialog
import app.payment.ListDiffCallback
import app.lib.ui.common.ViewIds
import app.adapter.VideoListAdapter
import com.chat.base.busa.usapp.UsApplication
import com.chat.base.busa.usapp.UsBaseAct
import com.chat.base.busa.usbean.common.UsEmptyViewBean
import com.chat.base.busa.usbean.common.UsFooterTips
import com.chat.base.busa.usbean.user.UsUserVideoInfo
import com.chat.base.busa.usview.UsTitleBar
import com.chat.tump.busa.R
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class UsActVideoList : UsBaseAct(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var adapter: MultiTypeAdapter
    /**
     * The adapter and the SpanSizeLookup hold this same instance, so it is only changed in place
     * and never reassigned.
     */
    private val items = Items()
    private val emptyView = UsEmptyViewBean()
    private val footerTips = UsFooterTips()
    /**
     * Stays 0 when no id was passed, and loadVideos then shows no dialog.
     */
    private var uid: Long = 0
    private lateinit var videoList: List<UsUserVideoInfo>

    companion object Launcher {
        // The list goes in as a Serializable extra, hence ArrayList; FLAG_ACTIVITY_NEW_TASK is
        // needed because the launch uses the application context, not an Activity.
        fun start(videoList: ArrayList<UsUserVideoInfo>, uid: Long) {
            val intent = Intent(UsApplication.appContext, UsActVideoList::class.java)
            intent.putExtra("usVideoList", videoList)
            intent.putExtra("usUid", uid)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            UsApplication.appContext.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gc)
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // readIntentExtras must run first because rebuildItems reads the lateinit videoList;
        // setupAdapter must run before setupRecyclerView, which attaches the adapter.
        readIntentExtras()
        setupTitleBar()
        setupRefresh()
        setupAdapter()
        setupRecyclerView()
        rebuildItems()
    }

    override fun onRefresh() {
        val swipeRefresh = findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
        // Posting lets the spinner start before it is turned off.
        swipeRefresh.post { swipeRefresh.isRefreshing = false }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first start.
        BlacklistDialog.showBlockConfirm(this, uid) { reload() }
    }

    private fun readIntentExtras() {
        videoList = intent.getSerializableExtra("usVideoList") as ArrayList<UsUserVideoInfo>
        // Defaults to 0 when the extra is absent.
        uid = intent.getLongExtra("usUid", 0)
    }

    private fun setupTitleBar() {
        findViewById<UsTitleBar>(ViewIds.titleBar).setListener { titleBar, type, text ->
            if (type == 2) {
                onBackPressed()
            }
        }
    }

    private fun setupAdapter() {
        adapter = MultiTypeAdapter(items)
        // Each item type gets its own binder: video rows call loadVideos and the empty state calls
        // rebuildItems.
        adapter.register(UsUserVideoInfo::class.java, VideoListAdapter { loadVideos() })
        adapter.register(UsEmptyViewBean::class.java, EmptyStateAdapter { rebuildItems() })
        adapter.register(UsFooterTips::class.java, FooterAdapter())
    }

    private fun setupRefresh() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).apply {
            setColorSchemeColors(ServerConfig.themeColor())
            setOnRefreshListener(this@UsActVideoList)
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = createLayoutManager(items)
        recyclerView.adapter = adapter
    }

    private fun createLayoutManager(items: Items): GridLayoutManager {
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.spanSizeLookup = SpanSizeLookup(items)
        return layoutManager
    }

    // Closes the page: used when the viewed user turns out to be blocked.
    private fun reload() {
        closePage()
    }

    private fun loadVideos() {
        // With no videos or no user id, nothing happens.
        if (videoList.isNotEmpty() && uid != 0L) {
            BlacklistDialog.showBlacklistDialog(this, uid, false,
                object : BlacklistDialog.BlacklistCallback {
                    override fun onCancel() {
                        // Required interface method
                    }

                    override fun onConfirm() {
                        // The confirm may come after the page has already started closing, so
                        // reload runs only while it is alive.
                        if (isDestroyed.not() && isFinishing.not()) {
                            reload()
                        }
                    }
                }
            )
        }
    }

    private fun rebuildItems() {
        val newItems = Items().apply {
            if (videoList.isEmpty()) {
                add(emptyView)
            } else {
                addAll(videoList)
                add(footerTips)
            }
        }
        // Runs before items is replaced, so dispatchDiff gets the old contents and the new ones
        // side by side.
        ListDiffCallback.dispatchDiff(items, newItems, adapter)
        items.clear()
        items.addAll(newItems)
    }

    private class SpanSizeLookup(
        private val items: Items
    ) : GridLayoutManager.SpanSizeLookup() {

        /**
         * With a span count of 3, each video takes one cell and anything else takes a whole row;
         * for example, four videos fill one row of three, put one video in the next row, and put
         * the footer on its own row below.
         */
        override fun getSpanSize(position: Int): Int {
            val item = items[position]
            return if (item is UsUserVideoInfo) {
                1
            } else {
                3
            }
        }
    }
}
