/*
 * Feeds banner images to a carousel and turns a tap into navigation based on the banner's page
 * url. onCreateHolder inflates a row with one image view, and onBindView loads the image and
 * installs the tap handler for that banner. Web urls open through the web route. For "nt" links
 * the target query parameter is read, and the two known targets open the balance dialog. Any other
 * url does nothing.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.common.UsBannersBean;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.youth.banner.adapter.BannerAdapter;

import app.dialog.BalanceDialog;
import app.router.ActivityRouter;

import java.util.List;

/**
 * Adapter for displaying banner images in a carousel.
 */
public class HomeBannerAdapter extends BannerAdapter<UsBannersBean, HomeBannerAdapter.BannerHolder> {

    /**
     * Holds the banner image view.
     */
    public static class BannerHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImage;

        /**
         * Creates a new banner holder.
         *
         * @param view The root view for the banner item.
         */
        public BannerHolder(View view) {
            super(view);
            bannerImage = view.findViewById(R.id.oj);
        }
    }

    public HomeBannerAdapter(List<UsBannersBean> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerHolder holder, UsBannersBean data, int position, int size) {
        Context ctx = holder.itemView.getContext();
        UsImageLoadUtil.loadImage(ctx, data.getResUrl(), holder.bannerImage);
        holder.bannerImage.setOnClickListener((v) -> {
            if (TextUtils.isEmpty(data.getPageUrl())) return;

            if (data.getPageUrl().startsWith("http") || data.getPageUrl().startsWith("https")) {
                // Any url starting with "http", including "https", opens in the web route with an
                // empty first argument.
                ActivityRouter.instance.openWeb("", data.getPageUrl());
            } else if (data.getPageUrl().startsWith("nt")) {
                Uri uri = Uri.parse(data.getPageUrl());
                String target = uri.getQueryParameter("target");
                // A link without a target parameter makes the tap do nothing.
                if (target == null) return;
                // A switch on a null String throws NullPointerException, hence the check above;
                // both listed targets fall through to the same dialog, shown with a balance of 0,
                // and other targets are ignored.
                switch (target) {
                    case "user-detail":
                    case "recharge-center":
                        // The row's context must be an Activity or this cast throws
                        // ClassCastException.
                        BalanceDialog.showWithBalance((Activity) holder.itemView.getContext(), 0L);
                        break;
                }
            }
        });
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.h0, parent, false);
        return new BannerHolder(view);
    }
}
