/*
 * Shows feed entries as rounded images in a grid and reports taps to an OnFeedClickListener as a
 * list position, so the listener has to map that position back to its data.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.other.UsFeedBean;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Adapter for feed grid items.
 */
public class FeedAdapter extends ItemViewBinder<UsFeedBean, FeedAdapter.FeedHolder> {

    /**
     * Callback for feed item tap.
     */
    public interface OnFeedClickListener {
        void onFeedClick(int position);
    }

    /**
     * Required and set once in the constructor, since onItemClick calls it directly.
     */
    public final OnFeedClickListener listener;

    public FeedAdapter(OnFeedClickListener listener) {
        this.listener = listener;
    }

    private void onItemClick(FeedHolder holder, View v) {
        // The position is read when the tap happens, so a row that has moved since binding reports
        // where it sits in the layout now.
        listener.onFeedClick(holder.getLayoutPosition());
    }

    @Override
    public void onBindViewHolder(FeedHolder holder, UsFeedBean item) {
        Context context = holder.itemView.getContext();
        holder.itemView.setOnClickListener((v) -> onItemClick(holder, v));
        // The image is loaded from the item's resource url with a rounding value of 4.
        UsImageLoadUtil.loadRoundedImage(context, item.getResUrl(),
                holder.imageView, 4);
    }

    @Override
    public FeedHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new FeedHolder(inflater.inflate(R.layout.i0, parent, false));
    }

    public static class FeedHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public FeedHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.nt);
        }
    }
}
