/*
 * Binds a blank spacer row whose height comes from each item, which lets a list insert gaps of a
 * chosen size.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.common.UsPlaceholderBean;

import app.router.LayoutIds2;
import app.router.ViewIds;
import app.chat.message.DensityUtil;

import me.drakeet.multitype.ItemViewBinder;

public class PlaceholderAdapter extends ItemViewBinder<UsPlaceholderBean, PlaceholderAdapter.PlaceholderHolder> {

    @Override
    public void onBindViewHolder(PlaceholderHolder holder, UsPlaceholderBean data) {
        Context context = holder.itemView.getContext();
        // The item height is in dp and is converted to pixels for the current screen. The existing
        // LayoutParams are changed in place, so the new height applies when the row is laid out
        // after binding. A recycled spacer is resized on every bind.
        holder.spacer.getLayoutParams().height = DensityUtil.dp2px(context, data.getHeight());
    }

    @Override
    public PlaceholderHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new PlaceholderHolder(inflater.inflate(LayoutIds2.placeholderLayout, parent, false));
    }

    public static class PlaceholderHolder extends RecyclerView.ViewHolder {
        public TextView spacer;

        public PlaceholderHolder(View itemView) {
            super(itemView);
            spacer = itemView.findViewById(ViewIds.placeholder);
        }
    }
}
