/*
 * Binds user cards in a grid: each card shows a nickname, per-minute charge, avatar, an
 * online-state badge and, under some filters, a country flag and name. The constructor computes
 * one fixed card size from the screen width and column count, and each bind applies a copy of it
 * to the item view. filterType decides whether the country row is shown and how unknown country
 * codes are labeled. Tapping the avatar opens the user's profile, tapping the card tries to open a
 * video call, and the optional listener is told afterwards.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.enums.UsOnlineEnum;
import com.chat.base.busa.usbean.home.UsUserShow;
import com.chat.base.busa.usutil.UsImageLoadUtil;

import app.router.ColorRes;
import app.router.DrawableRes;
import app.ui.core.main.LayoutIds;
import app.router.NoticeIds;
import app.router.StringIds;
import app.router.ActivityRouter;
import app.router.ViewIds;
import app.chat.message.DensityUtil;

import me.drakeet.multitype.ItemViewBinder;

public class UserGridAdapter extends ItemViewBinder<UsUserShow, UserGridAdapter.UserHolder> {
    /**
     * Optional; when null, taps still open the router screens but nothing else is notified.
     */
    public OnUserClickListener listener;
    public final RecyclerView.LayoutParams layoutParams;
    public final int itemWidth;
    public String filterType;

    public UserGridAdapter(Context context) {
        int screenWidth = UsApplication.screenWidth;
        int screenPad = DensityUtil.dp2px(context, 15);
        int columnCount = UsUserShow.GRID_NUM;
        // The width is the screen width less 15dp of padding, split evenly among the columns; for
        // example, a 1080px screen at density 3 with 2 columns gives (1080 - 45) / 2 = 517px.
        itemWidth = (screenWidth - screenPad) / columnCount;
        // Cards keep a 180:250 width-to-height ratio
        int itemHeight = itemWidth * 250 / 180;
        // The height above multiplies before it divides, so integer division loses less; a 517px
        // width gives 517 * 250 / 180 = 718px.
        layoutParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
        layoutParams.setMarginEnd(DensityUtil.dp2px(context, 5));
        // The bottom margin reuses the 5dp end margin, so cards have the same gap across and down.
        layoutParams.bottomMargin = layoutParams.getMarginEnd();
    }

    public interface OnUserClickListener {
        void onUserClick();
    }

    @Override
    public UserHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new UserHolder(layoutInflater.inflate(LayoutIds.userItem, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, UsUserShow bean) {
        Context context = holder.itemView.getContext();

        holder.nameView.setText(bean.getNickName());

        bindOnlineStatus(context, holder, bean);

        holder.priceView.setText(String.valueOf(bean.getChargePerMin()));
        bindCountryFlag(holder, bean);
        // A fresh copy for each item, so no two item views share one LayoutParams object that
        // layout could change under the others.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(layoutParams));

        UsImageLoadUtil.loadAvatar(context, bean.getAvatar(), holder.avatarView);

        bindClickListeners(holder, bean, context);


    }

    public final void bindCountryFlag(UserHolder holder, UsUserShow bean) {
        // A null or any other filter hides the whole country row; the flag and text are then left
        // as they were.
        if (TextUtils.equals(filterType, "all") || TextUtils.equals(filterType, "es")) {
            holder.countryLayout.setVisibility(View.VISIBLE);
            // Each listed three-letter code picks its own flag and label; the default case below
            // handles every other code.
            switch (bean.getCountryCode()) {
                case "ARG":
                    holder.flagView.setImageResource(DrawableRes.flagArg);
                    holder.countryText.setText(StringIds.countryArg);
                    break;
                case "COL":
                    holder.flagView.setImageResource(DrawableRes.flagCol);
                    holder.countryText.setText(StringIds.countryCol);
                    break;
                case "ESP":
                    holder.flagView.setImageResource(DrawableRes.flagEsp);
                    holder.countryText.setText(StringIds.countryEsp);
                    break;
                case "PER":
                    holder.flagView.setImageResource(DrawableRes.flagPer);
                    holder.countryText.setText(StringIds.countryPer);
                    break;
                case "PHL":
                    holder.flagView.setImageResource(DrawableRes.flagPhl);
                    holder.countryText.setText(StringIds.countryPhl);
                    break;
                case "THA":
                    holder.flagView.setImageResource(DrawableRes.flagTha);
                    holder.countryText.setText(StringIds.countryTha);
                    break;
                default:
                    // Unknown codes show Spain under the "es" filter, otherwise they fall through to USA
                    if ("es".equals(filterType)) {
                        holder.flagView.setImageResource(DrawableRes.flagEsp);
                        holder.countryText.setText(StringIds.countryEsp);
                        break;
                    }
                // Reached by an exact "USA" match or by falling out of default, so under the "all"
                // filter an unlisted code such as "MEX" is labeled as USA.
                case "USA":
                    holder.flagView.setImageResource(DrawableRes.flagUsa);
                    holder.countryText.setText(StringIds.countryUsa);
                    break;
                case "VEN":
                    holder.flagView.setImageResource(DrawableRes.flagVen);
                    holder.countryText.setText(StringIds.countryVen);
                    break;
                case "VNM":
                    holder.flagView.setImageResource(DrawableRes.flagVnm);
                    holder.countryText.setText(StringIds.countryVnm);
                    break;
            }
        } else {
            holder.countryLayout.setVisibility(View.GONE);
        }
    }

    public final void bindClickListeners(UserHolder holder, UsUserShow bean, Context context) {
        // Listeners are reattached on every bind so the captured bean and context match the card
        // that a recycled holder now shows.
        holder.avatarView.setOnClickListener(v -> handleClick(bean, v));

        holder.cardLayout.setOnClickListener(v -> handleLongClick(context, bean, v));
    }

    private void handleClick(UsUserShow bean, View v) {
        // The router gets the user's id, online state, avatar, nickname and country code; the
        // listener is then called whatever the router did.
        ActivityRouter.instance.openUserSelf(bean.getUid(), bean.getOnline(), bean.getAvatar(), bean.getNickName(), bean.getCountryCode());
        if (listener != null) {
            listener.onUserClick();
        }
    }

    private void handleLongClick(Context context, UsUserShow bean, View v) {
        // openVideoCaller reports whether a call screen was opened, and only a true result
        // notifies the listener.
        boolean opened = ActivityRouter.instance
                .openVideoCaller(context,
                        bean.getOnline(),
                        bean.getAge(),
                        bean.getUid(),
                        bean.getAvatar(),
                        bean.getNickName()
                );
        if (opened && listener != null) {
            listener.onUserClick();
        }
    }

    public final void bindOnlineStatus(Context context, UserHolder holder, UsUserShow bean) {
        // The raw online value is mapped to a UsOnlineEnum; ONLINE and BUSY get their own styles
        // and any other state is shown as offline.
        UsOnlineEnum state = UsOnlineEnum.valueOf(bean.getOnline());

        if (state == UsOnlineEnum.ONLINE) {
            // Only the online state animates; the other branches put a static dot drawable into
            // the same view, and every branch sets icon, background and text so a recycled card
            // keeps nothing from its previous user.
            UsImageLoadUtil.loadLottie(holder.onlineAnimation, NoticeIds.noticeId);
            holder.statusLayout.setBackground(ContextCompat.getDrawable(context, ColorRes.onlineStatusBg));
            holder.statusText.setText(context.getString(StringIds.statusOnline));
        } else if (state == UsOnlineEnum.BUSY) {
            holder.onlineAnimation.setImageResource(DrawableRes.statusDot);
            holder.statusLayout.setBackground(ContextCompat.getDrawable(context, ColorRes.busyStatusBg));
            holder.statusText.setText(context.getString(StringIds.statusBusy));
        } else {
            holder.onlineAnimation.setImageResource(DrawableRes.statusDot);
            holder.statusLayout.setBackground(ContextCompat.getDrawable(context, ColorRes.offlineStatusBg));
            holder.statusText.setText(context.getString(StringIds.statusOffline));
        }
    }

    public static class UserHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public LinearLayout cardLayout;
        public TextView priceView;
        public TextView statusText;
        public LinearLayout statusLayout;
        public TextView nameView;
        public LottieAnimationView onlineAnimation;
        public LinearLayout countryLayout;
        public TextView countryText;
        public ImageView flagView;


        public UserHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(ViewIds.avatarImage);
            cardLayout = itemView.findViewById(ViewIds.cardLayout);
            priceView = itemView.findViewById(ViewIds.chargeText);
            statusText = itemView.findViewById(ViewIds.statusText);
            statusLayout = itemView.findViewById(ViewIds.statusLayout);
            nameView = itemView.findViewById(ViewIds.nameText);
            onlineAnimation = itemView.findViewById(ViewIds.onlineAnimation);
            countryLayout = itemView.findViewById(ViewIds.countryLayout);
            countryText = itemView.findViewById(ViewIds.countryText);
            flagView = itemView.findViewById(ViewIds.flagImage);
        }
    }

    /**
     * Can be changed at any time; the click lambdas read the field when tapped, so the newest
     * listener is used.
     */
    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    /**
     * Affects only cards bound afterwards; cards already on screen keep their country row until
     * they are rebound.
     */
    public void setFilterType(String type) {
        this.filterType = type;
    }
}
