/*
 * Presents a single product offer, showing price, promotion text, diamond count and bonus over a
 * looping video, in a dialog that cannot be cancelled by back key or outside tap. Both buttons
 * notify the listener, buy with the product and close without it, and then dismiss; dismiss drops
 * the listener and releases every Jzvd player, so each callback must fire before it.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usview.JZMediaSystemAssertFolder;
import com.chat.base.busa.usview.UsJzStdAssert;
import com.chat.tump.busa.R;

import app.payment.AppUtils;

public class PurchaseDialog extends Dialog {
    public TextView promotionView;
    public TextView diamondView;
    public TextView bonusView;
    public TextView priceView;
    public PurchaseListener listener;
    public final UsProductInfo product;
    public ImageView closeButton;

    /**
     * The listener may be null; every use of it is null-checked.
     */
    public PurchaseDialog(Activity activity, PurchaseListener listener, UsProductInfo product) {
        super(activity, R.style.gu);
        this.listener = listener;
        this.product = product;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        listener = null;
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j0);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        promotionView = findViewById(R.id.a5d);
        diamondView = findViewById(R.id.a43);
        bonusView = findViewById(R.id.a62);
        priceView = findViewById(R.id.a3y);
        closeButton = findViewById(R.id.ou);
        closeButton.setOnClickListener(this::onCloseClicked);
        findViewById(R.id.g8).setOnClickListener(this::onBuyClicked);
        // Uses the localized price string when present; otherwise formats the raw price with the
        // product's currency symbol via formatPrice.
        if (TextUtils.isEmpty(product.getLocalPrice())) {
            priceView.setText(formatPrice(product.getCurrentPrice()));
        } else {
            priceView.setText(product.getLocalPrice());
        }
        // The promotion value and the R.string.mc string are concatenated as is, with no separator
        // added.
        promotionView.setText(product.getPromotion() + UsApplication.appContext.getString(R.string.mc));
        diamondView.setText(String.valueOf(product.getDiamond()));
        bonusView.setText(UsApplication.appContext.getString(R.string.l5, String.valueOf(product.getBonus())));
        setupVideo();
    }

    public final String formatPrice(Long price) {
        // Prepends the symbol for the product's currency to the amount formatted by AppUtils.
        return AppUtils.getCurrencySymbol(product.getCurrency()) + AppUtils.formatPrice(price);
    }

    public final void setupVideo() {
        UsJzStdAssert video = findViewById(R.id.r_);
        video.setStateCallBack(new UsJzStdAssert.StateCallBack() {
            @Override
            public void onPlaying() {
                video.setAudio(0);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {

            }
        });
        // Sets the same looping file and static display type as DiamondDialog's setupVideo;
        // onComplete and onError do nothing, so a failed video leaves the dialog up.
        video.setUp("us_recharge_buy_video.mp4", "", 0, JZMediaSystemAssertFolder.class);
        Jzvd.setVideoImageDisplayType(2);
        video.jzDataSource.looping = true;
        video.setEnabled(false);
        // Posted so playback starts after onCreate finishes rather than mid-setup.
        video.post(video::startVideo);
    }

    public static void show(Activity activity, PurchaseListener listener, UsProductInfo product) {
        // A null, destroyed or finishing activity makes show a no-op instead of displaying on a
        // dead window.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            new PurchaseDialog(activity, listener, product).show();
        }
    }

    private void onCloseClicked(View view) {
        if (listener != null) {
            listener.close();
        }
        dismiss();
    }

    private void onBuyClicked(View view) {
        if (listener != null) {
            listener.onBuy(product);
        }
        dismiss();
    }

    public interface PurchaseListener {
        void onBuy(UsProductInfo product);

        void close();
    }
}
