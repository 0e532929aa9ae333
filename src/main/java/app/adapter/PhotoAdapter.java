/*
 * Shows a user's photos as rounded thumbnails and opens a full photo viewer on tap. The viewer
 * gets the shared static url list from UsUserMedia rather than this adapter's items, along with
 * the tapped photo's index in that list and the owning userId.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.user.UsUserMedia;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.chat.tump.busa.uhomes.UsActPhotoView;

import app.chat.message.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class PhotoAdapter extends ItemViewBinder<UsUserMedia, PhotoAdapter.PhotoHolder> {
    public final long userId;
    /**
     * Five density-independent pixels are converted once, at construction, with the application
     * context; the result is the rounding argument for the thumbnails.
     */
    public final int padding = DensityUtil.dp2px(UsApplication.appContext, 5);

    public PhotoAdapter(long userId) {
        this.userId = userId;
    }

    private void openPhoto(UsUserMedia photo, View view) {
        List<String> mediaImageUrls = UsUserMedia.globalResUrls;
        // indexOf returns the first match, so duplicate urls open at their first copy, and a url
        // missing from the shared list gives -1.
        int index = mediaImageUrls.indexOf(photo.getResUrl());
        // The viewer receives a new ArrayList copy, so later changes to the shared list do not
        // reach it.
        UsActPhotoView.start(new ArrayList<>(mediaImageUrls), index, userId);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, UsUserMedia item) {
        Context context = holder.itemView.getContext();
        String nam = item.getResUrl();
        UsImageLoadUtil.loadRoundedImage(context, nam, holder.imageView, padding);

        holder.imageView.setOnClickListener(v -> openPhoto(item, v));
    }

    @Override
    public PhotoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new PhotoHolder(inflater.inflate(R.layout.hu, parent, false));
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public PhotoHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.q1);
        }
    }
}
