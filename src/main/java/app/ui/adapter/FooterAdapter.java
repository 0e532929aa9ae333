/*
 * Binds a footer-tips row whose content is shown or collapsed by a flag fixed at construction. The
 * row can also be told to span all columns of a staggered grid. setFullSpan returns the adapter,
 * so it can be chained right after construction and before any row is bound.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chat.base.busa.usbean.common.UsFooterTips;

import app.router.LayoutIds2;
import app.router.ViewIds;

import me.drakeet.multitype.ItemViewBinder;

public class FooterAdapter extends ItemViewBinder<UsFooterTips, FooterAdapter.FooterHolder> {
    /**
     * Fixed per adapter; the no-argument constructor hides the footer.
     */
    public final boolean visible;
    public boolean fullSpan = false;

    public FooterAdapter() {
        this(false);
    }

    public FooterAdapter(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void onBindViewHolder(FooterHolder holder, UsFooterTips data) {
        // GONE rather than INVISIBLE, so a hidden footer's content takes no space.
        holder.container.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (fullSpan) {
            // This cast requires a StaggeredGridLayoutManager, so turn fullSpan on only with that
            // layout manager.
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    @Override
    public FooterHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new FooterHolder(inflater.inflate(LayoutIds2.footerLayout, parent, false));
    }

    public FooterAdapter setFullSpan(boolean fullSpan) {
        this.fullSpan = fullSpan;
        return this;
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public View container;

        public FooterHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.tipContainer);
        }
    }
}
