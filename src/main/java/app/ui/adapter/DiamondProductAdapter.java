/*
 * Shows one purchasable diamond pack per list row, with its diamond count, price and bonus, and
 * reports row taps to a single listener. onCreateViewHolder inflates the row, and the holder looks
 * up its child views once. onBindViewHolder then fills the text and re-wires the click on every
 * bind, so a recycled row always reports the product it currently shows. A listener has to be set
 * before any row can be tapped, because notifyClick calls it without a null check.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.paymsg.UsProductInfo;

import app.router.LayoutIds2;
import app.router.ViewIds;
import app.payment.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class DiamondProductAdapter extends ItemViewBinder<UsProductInfo, DiamondProductAdapter.DiamondProductHolder> {
    public interface DiamondClickListener {
        void onDiamondClick(UsProductInfo product);
    }

    /**
     * Receives the tapped product; set it directly or through setListener before rows become
     * clickable.
     */
    public DiamondClickListener listener;

    @Override
    public void onBindViewHolder(DiamondProductHolder holder, UsProductInfo data) {
        String symbol = AppUtils.getCurrencySymbol(data.getCurrency());
        String amount = AppUtils.formatPrice(data.getCurrentPrice());
        // The product's own local price string is preferred, and symbol and amount are used only
        // as a fallback.
        String displayPrice = data.getLocalPrice();
        // The fallback applies only when the local price is null or empty; a symbol "$" and an
        // amount "4.99" give "$4.99", with no space between them.
        if (TextUtils.isEmpty(displayPrice)) {
            displayPrice = symbol + amount;
        }
        holder.diamondText.setText(String.valueOf(data.getDiamond()));
        holder.priceText.setText(displayPrice);
        // The bonus gets a leading plus sign, so a bonus of 20 reads "+20".
        holder.bonusText.setText("+" + data.getBonus());
        bindClick(holder, data);
    }

    @Override
    public DiamondProductHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutIds2.diamondProductLayout, parent, false);
        return new DiamondProductHolder(itemView);
    }


    public void setListener(DiamondClickListener listener) {
        this.listener = listener;
    }

    public final void bindClick(DiamondProductHolder holder, UsProductInfo product) {
        // Each bind replaces the container's previous click listener with a lambda that captures
        // this bind's product, so a recycled row never reports a stale item.
        holder.container.setOnClickListener(view -> notifyClick(product, view));
    }

    private void notifyClick(UsProductInfo product, View view) {
        // Precondition: listener is non-null at tap time.
        listener.onDiamondClick(product);
    }

    public static class DiamondProductHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout container;
        public TextView diamondText;
        public TextView priceText;
        public TextView bonusText;

        public DiamondProductHolder(View itemView) {
            super(itemView);
            // The diamond count goes into the view with the title id.
            container = itemView.findViewById(ViewIds.itemContainer);
            diamondText = itemView.findViewById(ViewIds.title);
            priceText = itemView.findViewById(ViewIds.price);
            bonusText = itemView.findViewById(ViewIds.bonus);

        }
    }
}
