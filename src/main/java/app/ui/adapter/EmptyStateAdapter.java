/*
 * Binds the empty-state row of a MultiType list. Tapping its icon asks an optional retry listener
 * to reload. When fullSpan is set, the row spans every column of a staggered grid. Both values
 * come from the constructors, and the one-argument constructor leaves fullSpan off.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chat.base.busa.usbean.common.UsEmptyViewBean;

import app.router.LayoutIds2;
import app.router.ViewIds;

import me.drakeet.multitype.ItemViewBinder;

public class EmptyStateAdapter extends ItemViewBinder<UsEmptyViewBean, EmptyStateAdapter.EmptyStateHolder> {

    public final EmptyRetryListener listener;
    /**
     * Set fullSpan to true only when the list uses StaggeredGridLayoutManager, because binding
     * then casts the row's LayoutParams to that type.
     */
    public boolean fullSpan = false;

    public EmptyStateAdapter(EmptyRetryListener listener) {
        this(listener, false);
    }

    public EmptyStateAdapter(EmptyRetryListener listener, boolean fullSpan) {
        this.fullSpan = fullSpan;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(EmptyStateHolder vh, UsEmptyViewBean data) {
        // The retry handler carries no item data, so re-wiring it on every bind is harmless for
        // recycled rows.
        vh.iconView.setOnClickListener(this::onRetryClick);
        if (fullSpan) {
            // The cast holds only for a StaggeredGridLayoutManager; other layout managers hand out
            // other LayoutParams types.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    @Override
    public EmptyStateHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutIds2.emptyStateLayout, parent, false);
        return new EmptyStateHolder(itemView);
    }

    private void onRetryClick(View view) {
        // With a null listener, taps on the icon are ignored.
        if (listener != null) {
            listener.onRetry();
        }
    }

    public static class EmptyStateHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;

        public EmptyStateHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ViewIds.emptyIcon);
        }
    }

    public interface EmptyRetryListener {
        void onRetry();
    }
}
