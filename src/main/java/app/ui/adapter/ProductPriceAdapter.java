/*
 * Shows one purchasable product per row, with its title, price and bonus, and reports row taps to
 * a single listener. The holder finds its views once, and each bind refills the text and rewires
 * the click with the product being shown. The listener must be set before rows are tapped, because
 * notifyClick calls it without a null check.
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

public class ProductPriceAdapter extends ItemViewBinder<UsProductInfo, ProductPriceAdapter.ProductHolder> {

    public interface ProductClickListener {
        void onProductClick(UsProductInfo product);
    }

    /**
     * Receives the tapped product. Set it through setListener before any row can be clicked.
     */
    public ProductClickListener listener;

    public void setListener(ProductClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, UsProductInfo data) {
        String symbol = AppUtils.getCurrencySymbol(data.getCurrency());
        String amount = AppUtils.formatPrice(data.getCurrentPrice());
        // The product's own local price string is preferred.
        String displayPrice = data.getLocalPrice();
        // When it is null or empty, symbol and amount are joined with no space: "$" and "4.99"
        // give "$4.99".
        if (TextUtils.isEmpty(displayPrice)) {
            displayPrice = symbol + amount;
        }
        holder.titleText.setText(data.getTitle());
        holder.priceText.setText(displayPrice);
        // The bonus is prefixed with a plus sign, so 20 shows as "+20".
        holder.bonusText.setText("+" + data.getBonus());
        bindClick(holder, data);
    }

    @Override
    public ProductHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutIds2.productLayout, parent, false);
        return new ProductHolder(itemView);
    }

    public final void bindClick(ProductHolder holder, UsProductInfo product) {
        // The lambda captures this bind's product, so a recycled row reports the item it now
        // shows.
        holder.container.setOnClickListener(view -> notifyClick(product, view));
    }

    private void notifyClick(UsProductInfo product, View view) {
        // Precondition: listener is non-null whenever a row can be tapped.
        listener.onProductClick(product);
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public TextView titleText;
        public TextView priceText;
        public TextView bonusText;

        public ProductHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.title);
            priceText = itemView.findViewById(ViewIds.price);
            bonusText = itemView.findViewById(ViewIds.bonus);
            container = itemView.findViewById(ViewIds.itemContainer);
        }
    }
}
