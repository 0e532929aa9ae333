/*
 * Binds one payment-channel row with its name, icon, bonus line and price, and reports a tap as
 * the channel id plus method code. The bonus shown adds a base, fixed at construction, to each
 * channel's own bonus. The price prefers the channel's local price string and otherwise builds one
 * from the currency symbol and formatted amount. Long price strings get a smaller font. Taps reach
 * the listener only when one is set, and setOnChannelSelectedListener returns the adapter for
 * chaining.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.paymsg.UsPaymentChannel;
import com.chat.base.busa.usutil.UsImageLoadUtil;

import app.router.LayoutIds2;
import app.router.StringIds;
import app.router.ViewIds;
import app.payment.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class PaymentChannelAdapter extends ItemViewBinder<UsPaymentChannel, PaymentChannelAdapter.PaymentChannelHolder> {

    public interface OnChannelSelectedListener {
        void onChannelSelected(String channelId, String methodCode);
    }

    /**
     * Added to every channel's bonus before display; it is the same for all rows.
     */
    public final int bonusBase;
    public OnChannelSelectedListener listener;

    public PaymentChannelAdapter(int bonusBase) {
        this.bonusBase = bonusBase;
    }

    public PaymentChannelAdapter setOnChannelSelectedListener(OnChannelSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onBindViewHolder(PaymentChannelHolder holder, UsPaymentChannel data) {
        Context context = holder.itemView.getContext();
        holder.nameText.setText(data.getName());
        UsImageLoadUtil.loadImage(context, data.getIconUrl(), holder.iconView);
        bindClick(holder, data);
        // A base of 10 and a channel bonus of 5 put "15" into the paymentBonus string.
        holder.bonusText.setText(context.getString(StringIds.paymentBonus, String.valueOf(bonusBase + data.getBonus())));
        // The local price wins whenever it is non-empty.
        String displayPrice = data.getLocalPrice();
        if (TextUtils.isEmpty(displayPrice)) {
            String amount = AppUtils.formatPrice(data.getCurrentPrice());
            // The fallback joins symbol and amount with a space, so "$" and "4.99" give "$ 4.99".
            displayPrice = String.format("%s %s", AppUtils.getCurrencySymbol(data.getCurrency()), amount);
        }
        holder.priceText.setText(displayPrice);
        // Strings longer than 12 characters use 12sp, others 14sp. "$ 4.99" has 6 characters and
        // stays at 14sp. The size is set on every bind, so a recycled row never keeps the small
        // font.
        holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, displayPrice.length() > 12 ? 12 : 14);
    }

    @Override
    public PaymentChannelHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutIds2.paymentChannelLayout, parent, false);
        return new PaymentChannelHolder(itemView);
    }

    public final void bindClick(PaymentChannelHolder holder, UsPaymentChannel channel) {
        // Rewired per bind, so the lambda captures the channel this row currently shows.
        holder.container.setOnClickListener(view -> notifyChannelClick(channel, view));
    }

    private void notifyChannelClick(UsPaymentChannel channel, View view) {
        // Only the id and method code are passed on, not the whole channel. With a null listener
        // taps are ignored.
        if (listener != null) {
            listener.onChannelSelected(channel.getChannelId(), channel.getMethodCode());
        }
    }

    public static class PaymentChannelHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public TextView bonusText;
        public TextView priceText;
        public ImageView iconView;
        public TextView nameText;

        public PaymentChannelHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.channelItem);
            bonusText = itemView.findViewById(ViewIds.channelBonus);
            priceText = itemView.findViewById(ViewIds.channelPrice);
            iconView = itemView.findViewById(ViewIds.channelIcon);
            nameText = itemView.findViewById(ViewIds.channelName);
        }
    }
}
