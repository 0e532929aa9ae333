/*
 * Binds country rows in a multitype list. Each row shows a flag loaded from the bean's icon URL
 * and the bean's local name. The row whose name equals selectedName gets the selected background.
 * configure sets the selection and the click listener, and clicks report the row's position and
 * bean back through that listener.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.country.UsCountryBean;
import com.chat.base.busa.usutil.UsImageLoadUtil;

import app.router.ColorRes;
import app.ui.core.main.LayoutIds;

import app.router.ViewIds;

import me.drakeet.multitype.ItemViewBinder;

public class CountryAdapter extends ItemViewBinder<UsCountryBean, CountryAdapter.CountryHolder> {

    /**
     * Matched against each bean's getName(), not its local name; when null, no row matches, so
     * every row gets the normal background.
     */
    public String selectedName;
    public OnCountryClickListener clickListener;

    public interface OnCountryClickListener {
        void onCountryClick(int position, UsCountryBean bean);
    }

    @Override
    public CountryHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new CountryHolder(layoutInflater.inflate(LayoutIds.countryItem, viewGroup, false));
    }

    /**
     * Returns this so the call can be chained; rows already bound show new values only when they
     * are next bound.
     */
    public CountryAdapter configure(OnCountryClickListener listener, String selectedName) {
        this.selectedName = selectedName;
        this.clickListener = listener;
        return this;
    }

    @Override
    public void onBindViewHolder(CountryHolder holder, UsCountryBean bean) {

        UsImageLoadUtil.loadImage(holder.itemView.getContext(), bean.getIconUrl(), holder.flagView);
        if (bean.getName().equals(selectedName)) {
            holder.rootLayout.setBackgroundResource(ColorRes.countrySelectedBg);
        } else {
            holder.rootLayout.setBackgroundResource(ColorRes.countryNormalBg);
        }
        holder.localNameView.setText(bean.getLocalName());
        bindClick(holder, bean);
    }

    public final void bindClick(CountryHolder holder, UsCountryBean bean) {
        // Set again on every bind so a recycled holder's listener always carries the bean it now
        // shows.
        holder.rootLayout.setOnClickListener(view -> dispatchClick(holder, bean, view));
    }

    private void dispatchClick(CountryHolder holder, UsCountryBean bean, View view) {
        if (clickListener != null) {
            // The position is read at click time, so it follows moves made since the bind; it is
            // NO_POSITION while the row is not bound.
            clickListener.onCountryClick(holder.getBindingAdapterPosition(), bean);
        }
    }

    public static class CountryHolder extends RecyclerView.ViewHolder {
        public ImageView flagView;
        public TextView localNameView;

        public LinearLayout rootLayout;

        public CountryHolder(View itemView) {
            super(itemView);
            localNameView = itemView.findViewById(ViewIds.countryName);
            flagView = itemView.findViewById(ViewIds.flagImage);
            rootLayout = itemView.findViewById(ViewIds.countryItemLayout);
        }
    }
}
