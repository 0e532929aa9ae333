/*
 * Shows a non-cancelable VIP offer: a banner of six privilege slides and two purchase cards filled
 * from the session's VIP products. onCreate builds the slides from two parallel resource arrays,
 * starts the banner at the requested position, then binds the cards; tapping a card dismisses the
 * dialog and passes that card's product to the listener. The close button dismisses without a
 * callback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.chat.base.busa.usbean.UsVipPrivilegeData;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.youth.banner.Banner;
import com.youth.banner.indicator.Indicator;

import app.R;
import app.ui.adapter.VipSimpleAdapter;
import app.payment.AppUtils;
import app.payment.UserSession;

import java.util.ArrayList;
import java.util.List;

public class VipDialog extends Dialog {
    /**
     * Must be a LifecycleOwner; onCreate casts it to tie the banner to that lifecycle.
     */
    public final Context context;
    /**
     * Parallel to titleIds: slide i pairs imageIds[i] with titleIds[i], so both arrays must keep
     * the same length.
     */
    public final int[] imageIds;
    public Listener listener;
    public UsProductInfo product1;
    public UsProductInfo product2;
    public TextView title1;
    public TextView title2;
    public TextView bonus1;
    public TextView bonus2;
    public TextView price1;
    public TextView price2;
    /**
     * Passed to the banner as its first page.
     */
    public int startPosition;
    public final int[] titleIds;
    public ConstraintLayout vipCard1;
    public ConstraintLayout vipCard2;

    public interface Listener {
        void onSelect(UsProductInfo product);
    }

    public VipDialog(Context context, int startPosition) {
        super(context, R.style.VipDialogStyle);
        this.imageIds = new int[]{R.drawable.vip_1, R.drawable.vip_2, R.drawable.vip_3, R.drawable.vip_4, R.drawable.vip_5, R.drawable.vip_6};
        this.titleIds = new int[]{R.string.vip_p1, R.string.vip_p2, R.string.vip_p3, R.string.vip_p4, R.string.vip_p5, R.string.vip_p6};
        this.product1 = null;
        this.product2 = null;
        this.context = context;
        this.startPosition = startPosition;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Reads listener at click time; show() sets it right after showing, in the same call, before a
     * click can be handled.
     */
    private void onFirstCardClick(View view) {
        dismiss();
        this.listener.onSelect(this.product1);
    }

    private void onSecondCardClick(View view) {
        dismiss();
        this.listener.onSelect(this.product2);
    }

    /**
     * onCreate runs inside show(), so the views and products are bound before the listener is
     * attached.
     */
    public static void show(Activity activity, Listener listener, int startPosition) {
        VipDialog vipDialog = new VipDialog(activity, startPosition);
        vipDialog.show();
        vipDialog.setListener(listener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Needs at least two entries in the session's VIP member list: index 0 feeds the first card,
     * index 1 the second.
     */
    public final void bindProducts() {
        List<UsProductInfo> vipMembers = UserSession.getInstance().getProduct().getVipMembers();
        this.product1 = vipMembers.get(0);
        this.product2 = vipMembers.get(1);
        String localPrice = this.product1.getLocalPrice();
        // fall back to currency symbol and price when no local price is known
        if (TextUtils.isEmpty(localPrice)) {
            // Concatenates symbol and formatted price, so "$" and "9.99" make "$9.99".
            localPrice = AppUtils.getCurrencySymbol(this.product1.getCurrency()) + AppUtils.formatPrice(this.product1.getCurrentPrice());
        }
        this.title1.setText(this.product1.getTitle());
        // The bonus gets a leading plus sign, so a bonus of 100 reads "+100".
        this.bonus1.setText("+" + this.product1.getBonus());
        this.price1.setText(localPrice);
        String localPrice2 = this.product2.getLocalPrice();
        if (TextUtils.isEmpty(localPrice2)) {
            localPrice2 = AppUtils.getCurrencySymbol(this.product2.getCurrency()) + AppUtils.formatPrice(this.product2.getCurrentPrice());
        }
        this.title2.setText(this.product2.getTitle());
        this.bonus2.setText("+" + this.product2.getBonus());
        this.price2.setText(localPrice2);
        this.vipCard1.setOnClickListener(view -> onFirstCardClick(view));
        this.vipCard2.setOnClickListener(view -> onSecondCardClick(view));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window feature is requested before setContentView, as the platform requires.
        requestWindowFeature(1);
        setContentView(R.layout.vip);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back and outside touches are ignored, so a card tap or the close button ends the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        List<UsVipPrivilegeData> privileges = new ArrayList<>();
        for (int i = 0; i < this.imageIds.length; i++) {
            UsVipPrivilegeData privilege = new UsVipPrivilegeData();
            privilege.setImage(this.imageIds[i]);
            privilege.setTitle(this.titleIds[i]);
            privileges.add(privilege);
        }
        Banner banner = (Banner) findViewById(R.id.vipBanner);
        banner.setStartPosition(this.startPosition);
        banner.setAdapter(new VipSimpleAdapter(privileges));
        // The banner observes the host's lifecycle and uses the separately laid-out
        // banner_indicator view.
        banner.addBannerLifecycleObserver((LifecycleOwner) this.context).setIndicator((Indicator) findViewById(R.id.banner_indicator), false).setIndicatorGravity(1);
        banner.start();
        this.vipCard1 = (ConstraintLayout) findViewById(R.id.vipCard1);
        this.vipCard2 = (ConstraintLayout) findViewById(R.id.vipCard2);
        this.title1 = (TextView) findViewById(R.id.title);
        this.title2 = (TextView) findViewById(R.id.title_2);
        this.bonus1 = (TextView) findViewById(R.id.bonus_1);
        this.bonus2 = (TextView) findViewById(R.id.bonus_2);
        this.price1 = (TextView) findViewById(R.id.price_1);
        this.price2 = (TextView) findViewById(R.id.price_2);
        // bindProducts runs after every card view is looked up, since it writes to all of them.
        bindProducts();
        findViewById(R.id.vipCloseButton).setOnClickListener(view -> onCloseClick(view));
        getWindow().setLayout(-2, -2);
    }
}
