/*
 * Banner page binder that shows a VIP privilege's image and title only, without the subtitle. The
 * pages come from the list passed to the constructor.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.UsVipPrivilegeData;
import com.youth.banner.adapter.BannerAdapter;

import app.router.LayoutIds2;
import app.router.ViewIds;

import java.util.List;

public class VipSimpleAdapter extends BannerAdapter<UsVipPrivilegeData, VipSimpleAdapter.VipSimpleHolder> {


    public VipSimpleAdapter(List<UsVipPrivilegeData> datas) {
        super(datas);
    }

    @Override
    public VipSimpleHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new VipSimpleHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.vipSimpleLayout, parent, false));
    }

    @Override
    public void onBindView(VipSimpleHolder holder, UsVipPrivilegeData data, int position, int size) {
        // getImage is treated as a drawable resource id. No subtitle view exists in this layout.
        holder.iconView.setImageResource(data.getImage());
        holder.titleText.setText(data.getTitle());

    }

    /**
     * A static holder that finds the title and icon views once per inflated page.
     */
    public static class VipSimpleHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView iconView;

        public VipSimpleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.title);
            iconView = itemView.findViewById(ViewIds.icon);
        }


    }
}
