/*
 * A FrameLayout that, when dragging is enabled, follows the finger inside its parent and, on
 * release, animates to the left or right edge. ACTION_DOWN records the touch point and caches the
 * parent's size and window top. ACTION_MOVE and ACTION_UP read those cached values, so each
 * gesture depends on its DOWN arriving first.
 */
package com.chat.tump.busa.uviews

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.widget.FrameLayout
import app.res.ids.ResourceIds

class UsDragSmallFrameLayout : FrameLayout {
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initAttributes(context, attributeSet)
    }

    private var drag = false

    /**
     * Reads two booleans by index: index 0 sets edge snapping (default true) and index 1 sets
     * dragging (default false). With no AttributeSet, both keep their field defaults.
     */
    fun initAttributes(context: Context?, attributeSet: AttributeSet?) {
        if (attributeSet != null) {
            val array: TypedArray =
                context!!.obtainStyledAttributes(attributeSet, ResourceIds.styleIds)
            snapToEdge = array.getBoolean(0, true)
            setDrag(array.getBoolean(1, false))
            array.recycle()
        }
    }

    fun isDrag(): Boolean {
        return drag
    }

    fun setDrag(drag: Boolean) {
        this.drag = drag
    }

    private var topOffset = 0
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var parentWidth = 0
    private var parentHeight = 0

    private var snapToEdge = true

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && isDrag()) {
            val rawX: Float = event.rawX
            val rawY: Float = event.rawY
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastRawX = rawX
                    lastRawY = rawY

                    // The parent measurements are read again on every DOWN, so later changes to
                    // the parent's size are picked up by the next gesture.
                    val parent = parent
                    if (parent is ViewGroup) {
                        val actualPosition = IntArray(2)
                        parent.getLocationInWindow(actualPosition)
                        parentWidth = parent.measuredWidth
                        parentHeight = parent.measuredHeight
                        topOffset = actualPosition[1]
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Moves whose raw point falls outside the cached parent box are dropped but
                    // still consumed, and the last point is left unchanged.
                    if (rawX < 0 || rawX > parentWidth) return true
                    if (rawY < topOffset || rawY > (parentHeight + topOffset)) return true
                    val dx = rawX - lastRawX
                    val dy: Float = rawY - lastRawY
                    var x: Float = getX() + dx
                    var y = getY() + dy
                    val rightX = parentWidth - width.toFloat()
                    val bottomY = parentHeight - height.toFloat()
                    // Keep the view inside the parent's bounds
                    x = (if ((x < 0f)) 0f else (if ((x > rightX)) rightX else x))
                    y = (if ((y < 0f)) 0f else (if ((y > bottomY)) bottomY else y))
                    setY(y)
                    setX(x)
                    lastRawX = rawX
                    lastRawY = rawY
                }

                MotionEvent.ACTION_UP -> {
                    // Snap to the nearer horizontal edge of the parent
                    if (snapToEdge) {
                        // This is integer division: with a width of 1080, a release at lastRawX
                        // 600 lies past 540, so a 200-wide view animates to x 880.
                        val centerX = parentWidth / 2
                        if (lastRawX <= centerX) {
                            animate().setInterpolator(AnticipateInterpolator()).setDuration(500)
                                .x(0f)
                                .start()
                        } else {
                            animate().setInterpolator(AnticipateInterpolator()).setDuration(500)
                                .x((parentWidth - width).toFloat())
                                .start()
                        }
                    }
                }
            }
        }
        // While dragging is enabled, every event is reported as handled, so the FrameLayout's own
        // touch handling never runs.
        if (drag) return drag
        return super.onTouchEvent(event)
    }
}
