/*
 * Binds purchasable product tiles showing price, bonus and diamond count, and marks the tile at
 * selectedPosition with a check icon and a selected background. Selection is tracked by adapter
 * position, not by product, so the owner sets it through the constructor or setSelectedPosition.
 * Rows must be rebound for a change to show. Each tile click reports the tile's current position
 * to the listener.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.paymsg.UsProductInfo;

import app.router.ColorRes;
import app.ui.core.main.LayoutIds;
import app.router.ViewIds;
import app.payment.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ProductAdapter extends ItemViewBinder<UsProductInfo, ProductAdapter.ProductHolder> {
    public OnProductClickListener listener;
    /**
     * Adapter position of the chosen tile; a value that matches no row, such as -1, leaves every
     * tile unselected.
     */
    public int selectedPosition;


    public interface OnProductClickListener {
        void onProductClick(int position);
    }

    public ProductAdapter(OnProductClickListener listener, int selectedPosition) {
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }


    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(ProductHolder holder, UsProductInfo bean) {
        String price;
        // A non-empty local price string is shown as is; otherwise the text is the currency symbol
        // AppUtils returns for the bean's currency followed by its formatted current price.
        if (TextUtils.isEmpty(bean.getLocalPrice())) {
            price = AppUtils.getCurrencySymbol(bean.getCurrency()) + AppUtils.formatPrice(bean.getCurrentPrice());
        } else {
            price = bean.getLocalPrice();
        }
        bindClickListener(holder);
        holder.priceView.setText(price);
        // A bonus of 20 reads "+20".
        holder.bonusView.setText("+" + bean.getBonus());
        holder.diamondView.setText(String.valueOf(bean.getDiamond()));
        // Icon visibility and background are both set for every tile so a recycled tile never
        // keeps the previous tile's selection; INVISIBLE keeps the icon's space, so the layout
        // does not shift when selection moves.
        holder.checkIcon.setVisibility(selectedPosition == holder.getBindingAdapterPosition() ? View.VISIBLE : View.INVISIBLE);
        holder.itemLayout.setBackgroundResource(selectedPosition == holder.getBindingAdapterPosition() ? ColorRes.productSelectedBg : ColorRes.productNormalBg);
    }

    private void handleClick(ProductHolder holder, View view) {
        if (listener != null) {
            // The position is read when tapped, so it stays correct after items move; it is
            // NO_POSITION while the row is not bound.
            listener.onProductClick(holder.getBindingAdapterPosition());
        }
    }

    @Override
    public ProductHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(LayoutIds
                .productItem, viewGroup, false);
        return new ProductHolder(view);
    }

    public final void bindClickListener(ProductHolder holder) {
        holder.itemLayout.setOnClickListener(v -> handleClick(holder, v));
    }

    /**
     * Only stores the value; tiles already on screen keep their old look until they are rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public TextView diamondView;
        public TextView priceView;
        public ConstraintLayout itemLayout;
        public ImageView checkIcon;
        public TextView bonusView;

        public ProductHolder(View itemView) {
            super(itemView);
            diamondView = itemView.findViewById(ViewIds.diamondText);
            priceView = itemView.findViewById(ViewIds.priceText);
            itemLayout = itemView.findViewById(ViewIds.productLayout);
            checkIcon = itemView.findViewById(ViewIds.checkImage);
            bonusView = itemView.findViewById(ViewIds.bonusText);
        }
    }
}
