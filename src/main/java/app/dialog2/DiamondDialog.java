/*
 * Offers one diamond recharge product in a non-cancelable dialog with a looping background video.
 * onCreate picks the product from the session's product data, fills the diamond count and price,
 * and starts the video; the buy button closes the dialog and hands the chosen product to the
 * listener, while the close button just closes it. dismiss also releases every Jzvd player.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usview.JZMediaSystemAssertFolder;
import com.chat.base.busa.usview.UsJzStdAssert;
import com.chat.tump.busa.R;

import app.payment.AppUtils;
import app.payment.UserSession;

import java.util.List;

public class DiamondDialog extends Dialog {
    public TextView diamondView;
    public TextView priceView;
    public View buyButton;
    public ImageView closeButton;
    public DiamondListener listener;
    public UsProductInfo selected = null;

    public DiamondDialog(Context context) {
        super(context, R.style.gx);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.i3);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        diamondView = findViewById(R.id.a43);
        priceView = findViewById(R.id.a5o);
        buyButton = findViewById(R.id.g8);
        closeButton = findViewById(R.id.ou);

        closeButton.setOnClickListener(this::onCloseClicked);
        buyButton.setOnClickListener(this::onBuyClicked);

        // The diamond list must hold at least one entry, since both fallbacks read index 0.
        List<UsProductInfo> list = UserSession.getInstance().getProduct().getDiamonds();
        String recmdProductId = UserSession.getInstance().getProduct().getRecmdProductId();
        // Three cases: an id that matches picks that product, an id with no match leaves selected
        // null for the fallback below, and an empty or null id takes the first entry directly.
        if (!TextUtils.isEmpty(recmdProductId)) {
            for (int i = 0; i < list.size(); i++) {
                if (recmdProductId.equals(list.get(i).getProductId())) {
                    selected = list.get(i);
                    break;
                }
            }
        } else {
            selected = list.get(0);
        }

        // 如果没有推荐的充值项，则默认展示第一个充值项
        if (selected == null) {
            selected = list.get(0);
        }

        // 更新金额视图
        String realPrice = selected.getLocalPrice();
        // A non-empty localized price string wins; otherwise the price is built from the currency
        // symbol and the formatted raw price.
        String symbol = AppUtils.getCurrencySymbol(selected.getCurrency());
        if (TextUtils.isEmpty(realPrice)) {
            realPrice = symbol + AppUtils.formatPrice(selected.getCurrentPrice());
        }
        priceView.setText(realPrice);
        diamondView.setText(String.valueOf(selected.getDiamond()));

        // 设置视频
        setupVideo();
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
        // Only a bare file name is passed, resolved by JZMediaSystemAssertFolder;
        // setVideoImageDisplayType is static, so it changes the setting for all Jzvd players, not
        // just this one.
        video.setUp("us_recharge_buy_video.mp4", "", 0, JZMediaSystemAssertFolder.class);
        Jzvd.setVideoImageDisplayType(2);
        video.jzDataSource.looping = true;
        video.setEnabled(false);
        // The start is posted to the view's message queue so it runs after onCreate returns rather
        // than during setup.
        video.post(video::startVideo);
    }

    private void onBuyClicked(View view) {
        // The listener is used without a null check, so one must be set before buy can be tapped;
        // show passes its argument straight through.
        dismiss();
        listener.onProductSelected(selected);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void setListener(DiamondListener listener) {
        this.listener = listener;
    }

    public static void show(Activity activity, DiamondListener listener) {
        DiamondDialog dialog = new DiamondDialog(activity);
        dialog.setListener(listener);
        dialog.show();
    }

    public interface DiamondListener {
        void onProductSelected(UsProductInfo product);
    }
}
