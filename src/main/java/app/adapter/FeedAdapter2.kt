/*
 * Binds feed items into a staggered grid of cover cards for a MultiTypeAdapter. The column width
 * and four cover heights are computed once, when the binder is built. Each bind picks a height
 * from the item's uid, loads the cover with rounded corners and reports taps to the listener by
 * layout position.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chat.base.busa.usapp.UsApplication
import com.chat.base.busa.usbean.other.UsFeedBean
import com.chat.base.busa.usutil.UsImageLoadUtil
import com.chat.tump.busa.R

import app.chat.message.DensityUtil
import app.res.ids.ViewIds

import me.drakeet.multitype.ItemViewBinder

class FeedAdapter2(private val context: Context, private val filter: OnFeedClickListener) :
    ItemViewBinder<UsFeedBean, FeedAdapter2.FeedHolder>() {

    private val columnWidth: Int
    private val squareHeight: Int

    // 瀑布流3种列提
    private var tallHeight = 0
    private val mediumHeight: Int
    private val shortHeight: Int

    /**
     * Column width is the screen width minus 10dp of spacing, divided by UsFeedBean.GRID_NUM. For
     * example, 1080 px minus 30 px over two columns gives 525, so the square, tall, medium and
     * short heights are 525, 693 (525×132/100), 630 (525×132/110) and 770 (525×132/90).
     */
    init {
        val spaceDp = 10f
        val spaceSize = DensityUtil.dp2px(context, spaceDp)
        val width = UsApplication.screenWidth - spaceSize
        columnWidth = width / UsFeedBean.GRID_NUM
        squareHeight = columnWidth
        val rateNormal = 132
        val rateSmall = 110
        val rateLarge = 90
        tallHeight = columnWidth * rateNormal / 100
        mediumHeight = columnWidth * rateNormal / rateSmall
        shortHeight = columnWidth * rateNormal / rateLarge
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FeedHolder {
        return FeedHolder(inflater.inflate(R.layout.il, parent, false))
    }

    override fun onBindViewHolder(holder: FeedHolder, item: UsFeedBean) {
        val imageView = holder.itemView.findViewById<ImageView>(ViewIds.feedCover)
        val layoutParams = imageView!!
            .layoutParams
        // The uid picks one of four cover heights so the staggered grid doesn't line up in rows.
        val heightIndex = item.uid.toInt() % 4
        // A negative uid gives a negative remainder, which falls through to the else branch.
        when (heightIndex) {
            0 -> layoutParams.height = squareHeight
            1 -> layoutParams.height = tallHeight
            2 -> layoutParams.height = mediumHeight
            else -> layoutParams.height = shortHeight
        }
        holder.itemView.findViewById<ImageView>(ViewIds.feedCover)!!
            .layoutParams = layoutParams
        holder.itemView.findViewById<TextView>(ViewIds.feedContent)!!.text = item.content
        // The corner radius scales with screen width, e.g. 1080 / 80 = 13 px after integer
        // division.
        UsImageLoadUtil.loadRoundedImage(context, getCoverUrl(item), holder.itemView.findViewById<ImageView>(ViewIds.feedCover), UsApplication.screenWidth / 80)
        // layoutPosition is read when the tap happens, not at bind time, so it reflects later
        // insertions. It indexes the adapter's items, where FeedFragment puts the feeds first, so
        // it matches the feed index.
        holder.itemView.findViewById<ImageView>(ViewIds.feedCover)!!.setOnClickListener { filter.onItemClick(holder.layoutPosition) }
    }

    /**
     * Returns the first '#'-separated entry of resUrl, or the avatar when that entry is empty. For
     * example, "a.jpg#b.jpg#" yields "a.jpg", while "" or "#b.jpg" yields the avatar. A single
     * trailing '#' is stripped from the bean itself, so that change stays on the item.
     */
    fun getCoverUrl(uFeedBean: UsFeedBean): String {
        if (uFeedBean.resUrl.endsWith("#")) {
            uFeedBean.resUrl = uFeedBean.resUrl.substring(
                0,
                uFeedBean.resUrl.length - 1
            )
        }
        val urls: MutableList<String> = ArrayList<String>()
        for (url in uFeedBean.resUrl.split("#".toRegex()).toTypedArray()) {
            urls.add(url)
        }
        return if (urls.isEmpty() || urls[0].isEmpty()) uFeedBean.avatar else urls[0]
    }

    class FeedHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnFeedClickListener {
        fun onItemClick(position: Int)
    }
}
