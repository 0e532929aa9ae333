/*
 * Binds a loading-spinner row tinted with the theme color. The row can optionally span all columns
 * of a staggered grid. The no-argument constructor leaves spanning off.
 */
package app.ui.adapter;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chat.base.busa.usbean.common.UsLoadingBean;

import app.router.LayoutIds2;
import app.router.ViewIds;
import app.busa.api.ServerConfig;

import me.drakeet.multitype.ItemViewBinder;

public class ProgressAdapter extends ItemViewBinder<UsLoadingBean, ProgressAdapter.ProgressHolder> {

    /**
     * Turn this on only with a StaggeredGridLayoutManager, since binding then casts the row's
     * LayoutParams to that type.
     */
    public boolean fullSpan = false;

    public ProgressAdapter() {
        this(false);
    }

    public ProgressAdapter(boolean fullSpan) {
        this.fullSpan = fullSpan;
    }

    @Override
    public void onBindViewHolder(ProgressHolder holder, UsLoadingBean data) {
        int colorPrimary = ServerConfig.themeColor();
        // The theme color is read on every bind. SRC_IN replaces the drawable's color while
        // keeping its alpha, so the spinner shape stays intact.
        holder.progressBar.getIndeterminateDrawable().setColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN);

        if (fullSpan) {
            // The cast requires a StaggeredGridLayoutManager; the row then stretches across every
            // span.
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    @Override
    public ProgressHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ProgressHolder(inflater.inflate(LayoutIds2.progressLayout, parent, false));
    }

    public static class ProgressHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(ViewIds.progressBar);
        }
    }
}
