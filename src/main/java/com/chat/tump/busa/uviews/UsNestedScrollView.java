/*
 * A NestedScrollView that passes each scroll position change to one optional listener.
 */
package com.chat.tump.busa.uviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class UsNestedScrollView extends NestedScrollView {
    public ScrollListener scrollListener;


    public UsNestedScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public UsNestedScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the listener sees the updated scroll state. With no
        // listener set, the call is skipped.
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            this.scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    }

    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setScrollListener(UsNestedScrollView.ScrollListener listener) {
        this.scrollListener = listener;
    }
}
