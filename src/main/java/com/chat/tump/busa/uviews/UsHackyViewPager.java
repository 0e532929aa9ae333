/*
 * Wraps both touch entry points of ViewPager so that an IllegalArgumentException is caught. Such
 * an event then counts as neither intercepted nor consumed.
 */
package com.chat.tump.busa.uviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片浏览用的 ViewPager：缩放手势中多指事件会让 ViewPager 抛出 IllegalArgumentException，这里吞掉它。
 */
public class UsHackyViewPager extends ViewPager {

    public UsHackyViewPager(Context context) {
        super(context);
    }

    public UsHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // pointerIndex out of range while a zoomed photo is pinched
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The same guard as for interception: false tells the parent the event was not
            // handled.
            return false;
        }
    }
}
