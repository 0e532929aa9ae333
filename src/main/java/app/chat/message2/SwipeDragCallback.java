/*
 * Connects an ItemTouchHelper to a MultiTypeAdapter's item list: dragging reorders the items and
 * swiping removes one. The constructor flags decide whether long-press drag and swipe are active
 * at all. getMovementFlags allows four-way drag without swipe in grids, and vertical drag with
 * horizontal swipe otherwise. onMove and onSwiped cast the adapter, so it must be a
 * MultiTypeAdapter.
 */
package app.chat.message2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;

public class SwipeDragCallback extends ItemTouchHelper.Callback {
    public boolean dragEnabled;
    public boolean swipeDisabled;
    public RecyclerView.Adapter adapter;

    /**
     * @param adapter       适配器
     * @param dragEnabled   是否启动拖动
     * @param swipeDisabled true不可侧滑删除 false可侧滑删除
     */
    public SwipeDragCallback(RecyclerView.Adapter adapter, boolean dragEnabled, boolean swipeDisabled) {
        this.adapter = adapter;
        this.dragEnabled = dragEnabled;
        this.swipeDisabled = swipeDisabled;
    }


    //拖动：交换两项的位置
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < to) {
            // Rotating the range moves one item and keeps the others in order. Dragging from 1 to
            // 3 rotates [x1, x2, x3] left to [x2, x3, x1], so x1 ends at 3.
            Collections.rotate(((MultiTypeAdapter) adapter).getItems().subList(from, to + 1), -1);
        } else {
            // Moving up rotates right: dragging from 3 to 1 turns [x1, x2, x3] into [x3, x1, x2].
            Collections.rotate(((MultiTypeAdapter) adapter).getItems().subList(to, from + 1), 1);
        }
        // Tells the adapter about the move so the view animates; returning true tells
        // ItemTouchHelper that the move was applied.
        adapter.notifyItemMoved(from, to);
        return true;
    }

    //侧滑响应：从列表中删除
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // The swiped item is also removed from the adapter's backing list, so the data follows the
        // on-screen removal.
        adapter.notifyItemRemoved(position);
        ((MultiTypeAdapter) adapter).getItems().remove(position);
    }

    //动作状态发生改变时的操作
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    //删除或拖拽后的操作
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        super.clearView(recyclerView, viewHolder);
    }

    //拖动时总是允许放置到目标位置
    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        return true;
    }

    //    标志位标记 不同布局类型 区别移动方向&方式  以及是否需要滑动一类监听
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0, swipeFlags = 0;
        // The instanceof test also covers GridLayoutManager subclasses. Any other layout manager,
        // including a plain LinearLayoutManager, gets the list behaviour.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // 如果是GridLayoutManager
        if (manager instanceof GridLayoutManager) {
            // 设置可拖拽的方向
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT;
            // 设置可侧滑删除的方向
            swipeFlags = 0;
        } else {
            // drag方向，手指拖动item时可以上下移动
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // swipe方向，手指滑动item时可以向起始方向或结束方向
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    //ItemTouch滑动状态区分
    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press dragging starts only when enabled; the directions still come from
        // getMovementFlags.
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Inverted because the field means "disabled". Grids still cannot swipe, since their swipe
        // flags are 0.
        return !swipeDisabled;
    }
}
