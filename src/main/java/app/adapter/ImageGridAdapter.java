/*
 * Binds the photo tiles of an image grid whose items are image paths or URLs. Each bind sizes the
 * tile with the constructor's layout params, loads the image with Glide, and shows the action
 * view. Taps on that view and long presses on the tile go to the ImageGridListener, which also
 * serves AddPictureAdapter's add tile.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.tump.busa.R;

import app.res.ids.Ids;

import me.drakeet.multitype.ItemViewBinder;

public final class ImageGridAdapter extends ItemViewBinder<String, ImageGridAdapter.ImageGridViewHolder> {
    public ImageGridListener listener;

    public ViewGroup.LayoutParams layoutParams;

    public ImageGridAdapter(ImageGridListener filter, ViewGroup.LayoutParams c) {
        super();
        this.listener = filter;
        this.layoutParams = c;
    }


    public ImageGridAdapter() {
        super();
    }

    public void onBindViewHolder(ImageGridViewHolder holder, final String item) {
        final Context context = holder.itemView.getContext();


        View itemView = holder.itemView;

        itemView.setLayoutParams(layoutParams);

        com.bumptech.glide.Glide.with(context).load(item).into((ImageView) itemView.findViewById(Ids.albumImage));
        itemView.findViewById(Ids.imageAction).setVisibility(View.VISIBLE);
        itemView.findViewById(Ids.imageAction).setOnClickListener(v -> {

            if (listener != null) {
                // The position is read at tap time, so it is the tile's current place in the whole
                // list, add tile included if one is present.
                listener.onPhotoClick(holder.getLayoutPosition());
            }
        });

        // Both branches return true, so a long press is always consumed, even with no listener.
        itemView.setOnLongClickListener(v -> {

            if (listener != null) {
                listener.onItemLongClick(holder);
                return true;
            }else {
                return true;
            }
        });



    }

    public ImageGridViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.hk, parent, false);
        return new ImageGridViewHolder(view);
    }


    /**
     * One callback serves the photo tiles and the add tile. onItemLongClick receives the holder
     * itself rather than a position.
     */
    public interface ImageGridListener {
        void onAddClick();

        void onPhotoClick(int position);

        void onItemLongClick(ImageGridViewHolder holder);
    }

    public static final class ImageGridViewHolder extends RecyclerView.ViewHolder {
        public ImageGridViewHolder(View itemView) {
            super(itemView);
        }
    }
}
