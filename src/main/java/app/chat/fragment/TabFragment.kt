/*
 * Shows a tab strip over a ViewPager, with the pages built from a string-array config chosen by
 * tabType. initView sizes the top bar and calls initTabs to fill the parallel fragments and titles
 * lists. It then hands the fragments to the pager adapter and gives each tab a custom title view.
 * The selection listener restyles tabs and records currentIndex, which onHiddenChanged later uses
 * to refresh and notify the visible page. setTabType must be called before the view is created,
 * because initTabs reads tabType only once.
 */
package app.chat.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Constraints
import androidx.viewpager.widget.ViewPager
import app.base.ui.BaseFragment
import app.base.ui.TimedFragment
import app.chat.conversation.ConversationListFragment
import app.chat.fragment.FeedFragment
import app.profile.UserShowFragment
import app.ui.adapter.PagerFragmentAdapter
import com.chat.base.busa.usapp.UsApplication
import com.chat.tump.busa.R
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus

open class TabFragment : BaseFragment() {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var titles: MutableList<String?>? = null
    private var fragments: MutableList<TimedFragment?>? = null
    /**
     * Values 0, 1 and 2 each pick a config array in initTabs; any other value falls back to the
     * same array as 1.
     */
    private var tabType = 0
    /**
     * Starts at 0 to match the first tab, which createTabView already styles as selected before
     * any listener fires.
     */
    private var currentIndex = 0

    // 设置选中和未选中的字体大小
    private val selectedTextSize: Float = 24f
    private val unselectedTextSize: Float = 18f

    override fun layoutId(): Int {
        return R.layout.gw
    }

    override fun initView(v: View?) {
        if (v != null) {
            // -1 is MATCH_PARENT, so the top bar spans the full width, with its height taken from
            // UsApplication.topBarHeight.
            v.findViewById<View>(R.id.a8b)!!.layoutParams =
                Constraints.LayoutParams(-1, UsApplication.topBarHeight)
            val imSearch = v.findViewById<ImageView>(R.id.oa)
            viewPager = v.findViewById(R.id.a88)
            tabLayout = v.findViewById(R.id.a0t)

            // Must run before the adapter is built, because the adapter receives the fragments
            // list that this call fills.
            initTabs()

            viewPager?.apply {
                isSaveFromParentEnabled = false
                adapter = PagerFragmentAdapter(childFragmentManager, fragments)
                tabLayout?.setupWithViewPager(this)
                // A limit equal to the page count keeps every page's fragment alive while it is
                // off screen.
                offscreenPageLimit = fragments!!.size

                // 添加自定义TabView
                val tabCount = tabLayout?.tabCount!!
                // Tab i gets titles[i]. Titles and fragments only ever grow together, so tab i
                // matches pager page i.
                for (i in 0 until tabCount) {
                    val tab = tabLayout?.getTabAt(i)
                    tab?.let {
                        it.setCustomView(createTabView(i))  // 创建自定义视图
                    }
                }

                // 添加Tab选择监听
                tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab) {}

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        tab.customView ?: return
                        val txtTitle = tab.customView!!.findViewById<TextView>(R.id.a7b) ?: return

                        txtTitle.getPaint().isFakeBoldText = false // 设置字体粗细
                        tab.customView!!.findViewById<ImageView>(R.id.a7a)!!.visibility = View.INVISIBLE
                        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,unselectedTextSize)
                    }

                    override fun onTabSelected(tab: TabLayout.Tab) {
                        tab.customView ?: return
                        val txtTitle = tab.customView!!.findViewById<TextView>(R.id.a7b) ?: return
                        if (tab.customView == null) return
                        txtTitle.getPaint().isFakeBoldText = true // 设置字体粗细
                        tab.customView!!.findViewById<ImageView>(R.id.a7a)!!.visibility = View.VISIBLE
                        // onHiddenChanged reads this to choose which page to refresh and notify.
                        currentIndex = tab.position

                        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,selectedTextSize)
                    }
                })
            }
        }

        // Observed with the view's lifecycle owner, so the observer ends with the view; any
        // "us_message_click" event sends the pager back to page 0.
        LiveEventBus.get<String>("us_message_click").observe(viewLifecycleOwner) { resetToFirstPage(it) }
    }

    // 创建自定义Tab视图,inflate时候由于传入vg可能添加上，需要传入null
    @SuppressLint("InflateParams")
    private fun createTabView(index: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.h5, null)
        val imgIcon = view.findViewById<ImageView>(R.id.a7a)!!
        val txtTitle = view.findViewById<TextView>(R.id.a7b)!!

        // 选中项显示图标, 非选中隐藏
        imgIcon.visibility = if (index == 0) View.VISIBLE else View.INVISIBLE
        txtTitle.text = titles!![index]
        txtTitle.getPaint().isFakeBoldText = index == 0 // 设置字体粗细
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, if(index == 0) selectedTextSize else unselectedTextSize) // 设置选中/未选中的字体大小
        return view
    }

    fun setTabType(tabType: Int) {
        this.tabType = tabType
    }

    override fun loadData() {

    }

    private fun resetToFirstPage(s : Any) {
        viewPager?.setCurrentItem(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Refresh happens only on becoming visible, and before the visibility notice below, so
            // the page may start loading before it is told it is shown.
            fragments?.get(currentIndex)?.loadIfIntervalElapsed()
        }
        fragments?.get(currentIndex)?.onUserVisibilityChanged(!hidden)
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    // 根据配置（"类型#标题"）创建Tab及对应Fragment
    private fun initTabs() {
        val context = context ?: return

        // Config entries have the form "type#title". tabType picks which array is read, e.g.
        // tabType 2 reads R.array.i.
        val configRes = when (tabType) {
            0 -> R.array.g
            1 -> R.array.h
            2 -> R.array.i
            else -> R.array.h
        }

        val tabs = context.resources?.getStringArray(configRes)
        fragments = ArrayList()
        titles = ArrayList()

        tabs!!.forEach { tabInfo ->
            val (type, name) = tabInfo.split("#").let { it[0].toInt() to it[1] }
            val fragment = when (type) {
                10002 -> ConversationListFragment()
                10003 -> UserShowFragment()
                10004 -> UserListFragment()
                10005 -> FeedFragment()
                else -> null
            }

            // A tab is added for every entry, including entries whose type is unknown.
            tabLayout?.newTab()?.let { tabLayout?.addTab(it) }
            // Unknown types get no page and no title, so fragments and titles stay the same length
            // and index-aligned.
            fragment?.let {
                fragments?.add(it)
                titles?.add(name)
            }
        }
    }
}
