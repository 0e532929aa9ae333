/*
 * Binds a loading-tips row whose content is shown or collapsed by a constructor flag, and whose
 * retry text calls an optional listener. The row always spans every column. That works only when
 * the list uses a StaggeredGridLayoutManager, since binding casts the LayoutParams
 * unconditionally.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chat.base.busa.usbean.common.UsLoadingBean;

import app.router.LayoutIds2;
import app.router.ViewIds;

import me.drakeet.multitype.ItemViewBinder;

public class LoadingStateAdapter extends ItemViewBinder<UsLoadingBean, LoadingStateAdapter.LoadingStateHolder> {

    public interface LoadingRetryListener {
        void onRetry();
    }

    public final LoadingRetryListener listener;
    /**
     * Fixed per adapter, so every loading row of this binder shares the same visibility.
     */
    public final boolean visible;

    public LoadingStateAdapter(boolean visible, LoadingRetryListener listener) {
        this.listener = listener;
        this.visible = visible;
    }

    @Override
    public void onBindViewHolder(LoadingStateHolder holder, UsLoadingBean data) {
        // GONE collapses the content, but the row itself stays in the list.
        holder.container.setVisibility(visible ? View.VISIBLE : View.GONE);
        // This cast has no fullSpan guard, unlike the footer and progress binders, so any other
        // layout manager is not supported here.
        StaggeredGridLayoutManager.LayoutParams params =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        params.setFullSpan(true);
        bindRetry(holder);
    }

    @Override
    public LoadingStateHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutIds2.loadingStateLayout, parent, false);
        return new LoadingStateHolder(itemView);
    }

    /**
     * Called on every bind. It only wires the retry text and carries no item data.
     */
    public final void bindRetry(LoadingStateHolder holder) {
        // The method reference is bound to this adapter, so the same listener field serves all
        // rows.
        holder.retryText.setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        // With a null listener, retry taps are ignored.
        if (listener != null) {
            listener.onRetry();
        }
    }

    public static class LoadingStateHolder extends RecyclerView.ViewHolder {

        public TextView retryText;
        public View container;

        public LoadingStateHolder(View itemView) {
            super(itemView);
            retryText = itemView.findViewById(ViewIds.retry);
            container = itemView.findViewById(ViewIds.tipContainer);
        }
    }
}
