/*
 * View holder used by BaseRecyclerAdapter. It installs its own click and long-click handlers once,
 * in the constructor, and forwards them to listeners that the adapter reassigns on every bind.
 * Child views are looked up by id on first use and cached for later binds.
 */
package app.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lightweight view holder that stores subviews and forwards events.
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Click listener for item taps.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Long-click listener for item presses.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public final SparseArray<View> views = new SparseArray<>();

    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;

    public SimpleViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this::handleClick);
        itemView.setOnLongClickListener(this::handleLongClick);
    }

    private void handleClick(View view) {
        if (clickListener != null) {
            // The position is read at tap time and can be RecyclerView.NO_POSITION (-1) if the
            // item was removed while its view is still on screen.
            clickListener.onItemClick(getAdapterPosition());
        }
    }

    private boolean handleLongClick(View view) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(getAdapterPosition());
        }
        // Returning true consumes every long press, even with no listener, so a long press never
        // also fires the click handler.
        return true;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Sets text on a TextView with the given view id.
     */
    public SimpleViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    /**
     * Finds and caches a requested view by id.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // Only views that are found get cached; a missing id is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }
}
