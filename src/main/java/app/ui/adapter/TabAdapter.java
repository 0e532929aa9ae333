/*
 * Binds a row of text tabs and tracks the selected one by layout position. A tap stores the tapped
 * position and then calls the listener. The adapter does not redraw by itself, so the listener has
 * to refresh the list for the old and new tabs to rebind with the right backgrounds. The listener
 * is required and is passed to the constructor.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.router.DrawableIds;
import app.router.ImageIds;
import app.router.LayoutIds2;
import app.router.ViewIds;

import me.drakeet.multitype.ItemViewBinder;

public class TabAdapter extends ItemViewBinder<String, TabAdapter.TabHolder> {

    public interface OnTabSelectedListener {
        void onTabSelected();
    }

    /**
     * 0 means the first tab starts selected.
     */
    public int selectedPosition = 0;
    public OnTabSelectedListener listener;

    public TabAdapter(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(TabHolder holder, String data) {
        holder.titleText.setText(data);
        bindClick(holder);
        // Selection is compared against the holder's current layout position, and both drawable
        // pairs are set on every bind, so recycled tabs never keep a stale look.
        if (holder.getLayoutPosition() == selectedPosition) {
            holder.tabView.setBackgroundResource(DrawableIds.tabSelected);
            holder.indicator.setImageResource(ImageIds.tabSelected);
        } else {
            holder.tabView.setBackgroundResource(DrawableIds.tabNormal);
            holder.indicator.setImageResource(ImageIds.tabNormal);
        }
    }


    @Override
    public TabHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutIds2.tabLayout, parent, false);
        return new TabHolder(itemView);
    }

    public final void bindClick(TabHolder holder) {
        // Captures the holder rather than a position, so the position is read at tap time.
        holder.tabView.setOnClickListener(view -> notifyTabClick(holder, view));
    }

    private void notifyTabClick(TabHolder holder, View view) {
        // The position is stored before the callback, so the listener already sees the new
        // selection when it refreshes. The listener must be non-null.
        selectedPosition = holder.getLayoutPosition();
        listener.onTabSelected();
    }

    public static class TabHolder extends RecyclerView.ViewHolder {

        public ImageView indicator;
        public TextView titleText;
        public View tabView;

        public TabHolder(View itemView) {
            super(itemView);
            indicator = itemView.findViewById(ViewIds.tabIndicator);
            titleText = itemView.findViewById(ViewIds.tabTitle);
            tabView = itemView.findViewById(ViewIds.tabItem);
        }
    }
}
