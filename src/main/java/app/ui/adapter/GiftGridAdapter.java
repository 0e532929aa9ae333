/*
 * Feeds one page of a paged gift grid. The shared gift list is split into pages of eight, and this
 * adapter shows only the slice for its page number. Each cell shows the icon, the diamond price, a
 * selection mark and an action label. Whether the gift's file already exists in the cache download
 * folder decides both whether the label shows and what a tap does. Balance, total cost and VIP
 * state are read from UserSession at bind time and again at tap time.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.base.busa.usbean.gift.UsGiftResource;
import com.chat.base.busa.usutil.UsImageLoadUtil;

import app.router.LayoutIds2;
import app.router.ViewIds;
import app.payment.AppUtils;
import app.payment.UserSession;

import java.io.File;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

    public interface OnGiftClickListener {
        void onGiftClick(UsGiftResource gift, int position);
    }

    public final LayoutInflater inflater;
    public final List<UsGiftResource> gifts;
    public final Context context;
    /**
     * Holds the holder of whichever cell getView handled last, not of the selected cell;
     * handlePreview takes its context from it.
     */
    public GiftHolder selectedHolder = null;
    /**
     * -1 means no cell is selected. Values are page-local positions from 0 to 7.
     */
    public int selectedPosition = -1;
    /**
     * Either empty, when there is no cache dir, or an absolute directory path ending in a
     * separator.
     */
    public String cachePath = "";
    /**
     * Zero-based page index; page p covers list indexes p*8 through p*8+7.
     */
    public int page;
    public OnGiftClickListener listener;

    public GiftGridAdapter(Context context, List<UsGiftResource> gifts, int page) {
        inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        this.page = page;
        this.context = context;
        initCacheDir(context);
    }

    /**
     * Runs from the constructor, so cachePath is ready before the first getView call.
     */
    public final void initCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            cachePath = "";
            return;
        }

        // The directory is created on demand. Gift files are looked up here by name.
        File downloadDir = new File(cacheDir, "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        // The trailing separator lets a gift name be appended directly: path plus "rose" gives
        // ".../download/rose".
        cachePath = downloadDir.getAbsolutePath() + File.separator;
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    // each page holds up to 8 gifts
    @Override
    public int getCount() {
        // With 19 gifts, pages 0 and 1 each return 8, and page 2 returns 19-16=3. The page must
        // keep page*8 at or below the list size, or the count goes negative.
        int start = page * 8;
        return gifts.size() <= start + 8 ? gifts.size() - start : 8;
    }

    @Override
    public UsGiftResource getItem(int position) {
        // Maps a page-local position into the shared list; position 2 on page 1 is gift index 10.
        return gifts.get(position + page * 8);
    }

    @Override
    public long getItemId(int position) {
        // The global list index doubles as the item id, so ids are unique across all pages.
        return position + page * 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated and its holder is stored in the tag. A recycled cell takes its
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds2.giftItemLayout, parent, false);
            selectedHolder = new GiftHolder();
            GiftHolder.setIconView(selectedHolder, convertView.findViewById(ViewIds.giftIcon));
            GiftHolder.setPriceText(selectedHolder, convertView.findViewById(ViewIds.price));
            GiftHolder.setClickArea(selectedHolder, convertView.findViewById(ViewIds.giftItem));
            GiftHolder.setSelectedIndicator(selectedHolder, convertView.findViewById(ViewIds.giftSelected));
            GiftHolder.setActionText(selectedHolder, convertView.findViewById(ViewIds.giftAction));
            convertView.setTag(selectedHolder);
        } else {
            selectedHolder = (GiftHolder) convertView.getTag();
        }

        UsGiftResource gift = getItem(position);
        // The file check is done once per bind, and its result is captured by the click lambda. A
        // download that finishes later is therefore seen only after the cell is bound again.
        boolean isDownloaded = new File(cachePath + gift.getName()).exists();
        // Listeners are replaced on every bind, so a recycled cell reports the gift and position
        // it now shows.
        GiftHolder.getClickArea(selectedHolder).setOnClickListener(view -> handleItemClick(isDownloaded, gift, position, view));
        GiftHolder.getActionText(selectedHolder).setOnClickListener(view -> handlePreview(gift, view));

        // With an empty icon URL no load starts, and a recycled cell keeps whatever icon it showed
        // before.
        if (!TextUtils.isEmpty(gift.getIconUrl())) {
            UsImageLoadUtil.loadImage(context, gift.getIconUrl(), GiftHolder.getIconView(selectedHolder));
        }

        GiftHolder.getPriceText(selectedHolder).setText(String.valueOf(gift.getDiamond()));

        // The label shows only if the user has spent before, can afford the gift, and lacks its
        // file. With a balance of 100, a 120-diamond gift hides it.
        boolean showAction = UserSession.getInstance().getUserInfo().getTotalCost() > 0
                && gift.getDiamond() <= UserSession.getInstance().getUserInfo().getBalance()
                && !isDownloaded;
        // INVISIBLE keeps the label's space, so cell layouts stay aligned.
        GiftHolder.getActionText(selectedHolder).setVisibility(showAction ? View.VISIBLE : View.INVISIBLE);
        // setSelectedPosition does not redraw, so callers must refresh the adapter for the mark to
        // move.
        GiftHolder.getSelectedIndicator(selectedHolder).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private void handleItemClick(boolean isDownloaded, UsGiftResource gift, int position, View view) {
        // A tap is forwarded exactly when the action label is hidden, provided total cost is not
        // negative. These conditions are the negation of the showAction test.
        if (isDownloaded
                || gift.getDiamond() > UserSession.getInstance().getUserInfo().getBalance()
                || UserSession.getInstance().getUserInfo().getTotalCost() == 0) {
            if (listener != null) {
                listener.onGiftClick(gift, position);
            }
        }
    }

    /**
     * Handles taps on the action label, which is visible only for an affordable gift that is not
     * yet downloaded.
     */
    private void handlePreview(UsGiftResource gift, View view) {
        // Non-VIP taps do nothing. For VIP users the download service is started with the gift,
        // using a context taken from selectedHolder's action view.
        if (UserSession.getInstance().isVip()) {
            AppUtils.startDownloadService(GiftHolder.getActionText(selectedHolder).getContext(), gift);
        }
    }

    /**
     * A plain holder kept in the cell's tag. Its static helpers read and assign the fields, and
     * each setter returns the view it stored.
     */
    public static class GiftHolder {
        public ImageView iconView;
        public TextView priceText;
        public ConstraintLayout clickArea;
        public View selectedIndicator;
        public TextView actionText;

        public static ImageView getIconView(GiftHolder holder) {
            return holder.iconView;
        }

        public static ImageView setIconView(GiftHolder holder, ImageView iconView) {
            return holder.iconView = iconView;
        }

        public static TextView getPriceText(GiftHolder holder) {
            return holder.priceText;
        }

        public static TextView setPriceText(GiftHolder holder, TextView priceText) {
            return holder.priceText = priceText;
        }

        public static ConstraintLayout getClickArea(GiftHolder holder) {
            return holder.clickArea;
        }

        public static ConstraintLayout setClickArea(GiftHolder holder, ConstraintLayout clickArea) {
            return holder.clickArea = clickArea;
        }

        public static View getSelectedIndicator(GiftHolder holder) {
            return holder.selectedIndicator;
        }

        public static View setSelectedIndicator(GiftHolder holder, View selectedIndicator) {
            return holder.selectedIndicator = selectedIndicator;
        }

        public static TextView getActionText(GiftHolder holder) {
            return holder.actionText;
        }

        public static TextView setActionText(GiftHolder holder, TextView actionText) {
            return holder.actionText = actionText;
        }
    }
}
