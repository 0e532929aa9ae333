/*
 * Lays items out vertically, and a PagerSnapHelper, attached when the RecyclerView attaches,
 * settles each scroll on a single item. A SelectionCallback hears of the first layout that has
 * children, of the snapped position whenever scrolling goes idle, and of every child that
 * detaches. The direction for that last report comes from drift, which scrollVerticallyBy records.
 */
package com.chat.tump.busa.uviews;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.message2.SelectionCallback;

/**
 * 整页滑动的纵向列表（一次一页）。回调：
 * onClear 首次布局完成；onItemChanged(位置, 是否最后一页) 滑动停在某一页；
 * onToggled(是否向后滑, 位置) 某一页离开屏幕。
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    public SelectionCallback selectionCallback;
    public RecyclerView recyclerView;
    /** Sign of the last scroll: positive when moving to later pages. */
    public int drift;
    /**
     * Limits onClear to one call per manager and is never reset.
     */
    public boolean initReported;

    public final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (selectionCallback != null) {
                // A drift of 0 counts as forward, and the position is read from the view as it
                // leaves.
                selectionCallback.onToggled(drift >= 0, getPosition(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setSelectionCallback(SelectionCallback callback) {
        this.selectionCallback = callback;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        // The snap helper needs the RecyclerView, so it is attached here, once the view is known.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Removed on detach so that a later re-attach through onAttachedToWindow does not register
        // the listener twice.
        view.removeOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Needs laid-out children and a callback. A callback set after the first layout gets
        // onClear at the next layout that has children.
        if (!initReported && getChildCount() > 0 && selectionCallback != null) {
            initReported = true;
            selectionCallback.onClear();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || selectionCallback == null) return;
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null) return;
        int position = getPosition(snapView);
        // Last-page flag: with 5 items, snapping to position 4 passes true.
        selectionCallback.onItemChanged(position, position == getItemCount() - 1);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before super consumes it. A positive dy moves toward later items.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
