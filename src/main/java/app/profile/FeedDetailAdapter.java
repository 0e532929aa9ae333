/*
 * Binds one feed item to a detail row. The '#'-separated image URLs become banner pages, and the
 * text goes into an expandable view whose expanded state is written back to the UsFeedBean. The
 * like count comes from the bean and the like icon from AppUtils.isFeedLiked. Like taps go to the
 * listener given to the constructor once AppUtils.isTapAllowed approves them. Each bind builds new
 * click listeners and a new banner adapter, so a recycled ViewHolder keeps no callbacks from its
 * previous item.
 */
package app.profile;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.other.UsFeedBean;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.base.busa.usview.UsExpandTextView;
import com.chat.base.busa.usview.UsFeedDetailTitleBar;
import com.chat.tump.busa.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import app.payment.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 动态详情列表项：图片轮播、点赞数与可展开的正文。
 * 点赞回调交给 UsFeedDetailTitleBar.OnLikeListener。
 */
public class FeedDetailAdapter extends ItemViewBinder<UsFeedBean, FeedDetailAdapter.ViewHolder> {
    public UsFeedDetailTitleBar.OnLikeListener listener;

    public FeedDetailAdapter(UsFeedDetailTitleBar.OnLikeListener listener) {
        this.listener = listener;
    }

    /**
     * Passes only the feed id to the listener; taps refused by AppUtils.isTapAllowed are dropped.
     */
    private void onLikeClicked(UsFeedBean usFeed, View view) {
        if (AppUtils.isTapAllowed()) {
            listener.onLikeClick(usFeed.getId());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, UsFeedBean usFeed) {
        List<String> resUrls = splitResUrls(usFeed);
        setupBanner(holder.banner, holder.indicator, resUrls);
        if (TextUtils.isEmpty(usFeed.getContent())) {
            holder.expandButton.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            // The expand callbacks store the state on the bean, so when this row is bound again
            // bindContent gets the last state through isExpanded.
            holder.contentView.bindContent(usFeed.getContent(), usFeed.isExpanded(), new UsExpandTextView.OnExpandListener() {
                @Override
                public void onFullyShown() {
                    holder.expandButton.setVisibility(View.GONE);
                }

                @Override
                public void onExpanded() {
                    holder.expandButton.setVisibility(View.GONE);
                    usFeed.setExpanded(true);
                }

                @Override
                public void onCollapsed() {
                    holder.expandButton.setVisibility(View.VISIBLE);
                    usFeed.setExpanded(false);
                }
            });
        }
        holder.likeView.setText(String.valueOf(usFeed.getLikedTimes()));
        Drawable drawable = AppUtils.isFeedLiked(usFeed.getId()) ?
                holder.likeView.getContext().getResources().getDrawable(R.mipmap.fr)
                : holder.likeView.getContext().getResources().getDrawable(R.mipmap.fq);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
        // size first; without this the icon would have empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.likeView.setCompoundDrawables(drawable, null, null, null);
        holder.likeView.setOnClickListener(view -> onLikeClicked(usFeed, view));
        holder.expandButton.setOnClickListener(v -> {
            usFeed.setExpanded(true);
            v.setVisibility(View.GONE);
            holder.contentView.setChanged(true);
        });
    }

    /**
     * Strips one trailing '#' and writes the trimmed string back to the bean, then splits on '#'.
     * For "a.jpg#b.jpg#" the stored value becomes "a.jpg#b.jpg" and the result is [a.jpg, b.jpg].
     * The array is copied into an ArrayList, so the caller gets a resizable list instead of the
     * fixed-size Arrays.asList view.
     */
    public final List<String> splitResUrls(UsFeedBean usFeed) {
        if (usFeed.getResUrl().endsWith("#")) {
            usFeed.setResUrl(usFeed.getResUrl().subSequence(0, usFeed.getResUrl().length() - 1).toString());
        }
        String[] urlArray = usFeed.getResUrl().split("#");
        return new ArrayList<>(Arrays.asList(urlArray));
    }

    /**
     * 动态详情图片轮播初始化。
     */
    public final void setupBanner(Banner banner, CircleIndicator indicator, List<String> images) {
        // The indicator already sits in the row layout, where ViewHolder finds it, so false is
        // passed instead of attaching it to the banner a second time.
        banner.setIndicator(indicator, false);
        BannerImageAdapter<String> adapter = new BannerImageAdapter<String>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                UsImageLoadUtil.loadImage(holder.imageView.getContext(), data, holder.imageView);
            }
        };
        banner.setAdapter(adapter);
        banner.start();
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot must be false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.h4, viewGroup, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView likeView;
        public TextView expandButton;
        public Banner banner;
        public CircleIndicator indicator;
        public UsExpandTextView contentView;

        /**
         * Looks up the row's child views once, so each bind reuses them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            indicator = itemView.findViewById(R.id.i2);
            likeView = itemView.findViewById(R.id.a4r);
            banner = itemView.findViewById(R.id.fr);
            expandButton = itemView.findViewById(R.id.a4f);
            contentView = itemView.findViewById(R.id.a3p);
        }
    }
}
