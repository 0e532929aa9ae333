/*
 * Debounces view clicks. click installs a listener that runs the block only when enough time has
 * passed since the previous click. Both the interval and the last click time are kept in the
 * view's own tags.
 */
package com.chat.tump.busa.uviews

import android.view.View

/**
 * 防抖点击监听
 */
@Suppress("UNCHECKED_CAST")
fun <T:View> T.click(block: (T) -> Unit) {
    setOnClickListener { v ->
        if (isClickAllowed()) {
            block(v as T)
        }
    }
}

private fun <T:View> T.isClickAllowed(): Boolean {
    val currentTime = System.currentTimeMillis()
    val clickInterval = this.getClickInterval()
    val lastClickTime = this.getLastClickTime()
    // With no interval tag the interval is -1, so every click passes. The time is stored even when
    // a click is rejected, so repeated fast taps keep restarting the wait.
    val isAllowed = (currentTime - lastClickTime) >= clickInterval
    this.setLastClickTime(currentTime)
    return isAllowed
}

// 点击间隔存放在 View 的 tag 中，未设置时为 -1
private fun <T:View> T.getClickInterval(): Long {
    return if (this.getTag(1123461123) != null)
        this.getTag(1123461123) as Long else -1
}

// 上次点击时间存放在 View 的 tag 中，未设置时为 0
private fun <T:View> T.getLastClickTime(): Long {
    return if (this.getTag(1123460103) != null)
        this.getTag(1123460103) as Long else 0
}

private fun <T:View> T.setLastClickTime(time: Long) {
    this.setTag(1123460103, time)
}
