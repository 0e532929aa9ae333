package com.chat.base.busa.usview;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流布局管理器：局部刷新与数据不同步时，布局不致崩溃。
 */
public class UsMyManager extends StaggeredGridLayoutManager {

    public UsMyManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // A range notification that does not match the data leaves this pass out; the next
            // layout pass uses the adapter's real count.
            e.printStackTrace();
        }
    }
}
