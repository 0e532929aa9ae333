/*
 * Shows a fixed list of already built views as pages, placing the view for each position into a
 * FrameHolder's container when it is bound.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ViewListAdapter extends RecyclerView.Adapter<FrameHolder> {

    public final List<View> views;

    public ViewListAdapter(final List<View> views) {
        this.views = views;
    }

    @Override
    public void onBindViewHolder(final FrameHolder holder, final int position) {
        final View v = views.get(position);
        // A View can have only one parent, so the container is cleared and the view is detached
        // from its current parent, such as another recycled holder, before it is added.
        holder.getContainer().removeAllViews();
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        holder.getContainer().addView(v);
    }

    @Override
    public FrameHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return FrameHolder.create(parent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return views == null ? 0 : views.size();
    }

}
