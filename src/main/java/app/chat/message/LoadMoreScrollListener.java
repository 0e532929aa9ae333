/*
 * Calls onLoadMore when a RecyclerView with a linear layout stops after a downward scroll with its
 * last item completely visible. onScrolled records the direction of the latest scroll step and
 * reports dragging. onScrollStateChanged reads that direction once the list goes idle.
 */
package app.chat.message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public boolean scrollingDown = false;

    public abstract void onLoadMore();

    /**
     * A hook for subclasses. It is called with the idle state when scrolling stops and with the
     * dragging state on any nonzero scroll step.
     */
    public void onScrollStateChange(int state) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollStateChange(RecyclerView.SCROLL_STATE_IDLE);
        }

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // With 20 items the last index is 19. Loading starts only if item 19 is completely
                // visible and the last scroll step moved down.
                int itemLayoutPosition = linearLayoutManager.getItemCount() - 1;

                int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                if (this.scrollingDown && lastCompletelyVisibleItemPosition == itemLayoutPosition) {
                    onLoadMore();
                }
            }
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only the last step counts, so a scroll that ends on an upward step does not load more.
        this.scrollingDown = dy > 0;
        if (dy != 0) {
            onScrollStateChange(RecyclerView.SCROLL_STATE_DRAGGING);
        }
    }
}
