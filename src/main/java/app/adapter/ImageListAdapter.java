/*
 * Shows a list of images, given as path or URL strings, with rounded corners. A tap is forwarded
 * as the item's layout position to the ItemClickListener supplied at construction.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;

import me.drakeet.multitype.ItemViewBinder;

public class ImageListAdapter extends ItemViewBinder<String, ImageListAdapter.ImageViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public final ItemClickListener clickListener;

    public ImageListAdapter(ItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.hz, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, String item) {
        Context context = holder.itemView.getContext();

        holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
        // Corner radius 5 is passed to loadRoundedImage.
        UsImageLoadUtil.loadRoundedImage(context, item, holder.imageView, 5);
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its enclosing adapter.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.nt);
        }
    }

    /**
     * The listener is called without a null check, so the adapter must be built with a non-null
     * listener. The position is read when the tap happens, not at bind.
     */
    private void onItemClicked(ImageViewHolder holder, View v) {
        clickListener.onItemClick(holder.getLayoutPosition());
    }
}
