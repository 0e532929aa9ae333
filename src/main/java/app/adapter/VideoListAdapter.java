/*
 * Shows video thumbnails and plays one on tap. onBindViewHolder loads the cover and decides
 * whether the lock mark shows. openVideo then uses that visibility as the gate: a locked video
 * opens the VIP offer for non-VIP users, and otherwise the video dialog opens and reports back
 * through the VideoListener given at construction.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.user.UsUserVideoInfo;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.google.android.material.imageview.ShapeableImageView;

import com.chat.tump.busa.uviews.UsClickViewsKt;
import app.dialog.PaymentSheet;
import app.dialog.VipDialog;
import app.dialog2.VideoDialog;
import app.payment.UserSession;
import app.res.ids.Ids;

import kotlin.Unit;

import me.drakeet.multitype.ItemViewBinder;

public final class VideoListAdapter  extends ItemViewBinder<UsUserVideoInfo, VideoListAdapter.VideoViewHolder> {

    public final VideoDialog.VideoListener filter;

    public VideoListAdapter(VideoDialog.VideoListener filter) {
        super();
        this.filter = filter;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.i1, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final UsUserVideoInfo item) {
        final Context context = holder.itemView.getContext();
        UsImageLoadUtil.loadImage(context, item.getCoverUrl(),
                (ShapeableImageView) holder.itemView.findViewById(Ids.videoCover));

        // In the "all" and "in" regions the lock mark shows on every item, elsewhere on all but the first two
        if (TextUtils.equals("all", UserSession.getInstance().getCountryInfo().getRegion())
                || TextUtils.equals("in", UserSession.getInstance().getCountryInfo().getRegion())) {
            holder.itemView.findViewById(Ids.videoLock).setVisibility(View.VISIBLE);
        } else {
            // Worked: outside those regions, layout positions 0 and 1 are INVISIBLE and positions
            // 2 onward are VISIBLE, so the first two videos play without VIP. INVISIBLE keeps the
            // mark's space, so the layout does not shift.
            holder.itemView.findViewById(Ids.videoLock).setVisibility(holder.getLayoutPosition() < 2 ? View.INVISIBLE : View.VISIBLE);
        }

        openVideo(holder, item, context);
    }


    public final void openVideo(VideoViewHolder holder, UsUserVideoInfo info, Context context) {
        // The lock is checked at tap time on the view itself, so the check follows what the last
        // bind set. The context is cast to Activity, so these rows must be inflated in an Activity
        // context.
        UsClickViewsKt.click(holder.itemView.findViewById(Ids.videoClickArea), v -> {

            if (((ImageView) holder.itemView.findViewById(Ids.videoLock)).getVisibility() == View.VISIBLE) {
                if (!UserSession.getInstance().isVip()) {
                    // Picking a product in the VIP dialog opens a payment sheet for it; the video
                    // is not played on this path.
                    VipDialog.show((Activity) context, product -> PaymentSheet.newInstance().show((Activity) context, product, true), 2);
                    return Unit.INSTANCE;
                }
            }
            // Reached by VIP users and by unlocked items.
            VideoDialog.show((Activity) context, info.getVideoUrl(), info.getVideoViewPlayType(), filter);
            return Unit.INSTANCE;
        });
    }

    public static final class VideoViewHolder extends RecyclerView.ViewHolder {
        public VideoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
