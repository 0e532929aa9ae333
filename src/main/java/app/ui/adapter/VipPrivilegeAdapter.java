/*
 * Banner page binder that shows one VIP privilege per page, with its image, title and subtitle.
 * The pages come from the list passed to the constructor.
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

public class VipPrivilegeAdapter extends BannerAdapter<UsVipPrivilegeData, VipPrivilegeAdapter.VipPrivilegeHolder> {


    public VipPrivilegeAdapter(List<UsVipPrivilegeData> datas) {
        super(datas);
    }

    @Override
    public VipPrivilegeHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new VipPrivilegeHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.vipPrivilegeLayout, parent, false));
    }

    @Override
    public void onBindView(VipPrivilegeHolder holder, UsVipPrivilegeData data, int position, int size) {
        // getImage is used as a drawable resource id, not as a URL.
        holder.iconView.setImageResource(data.getImage());
        holder.titleText.setText(data.getTitle());
        holder.subtitleText.setText(data.getSubtitle());

    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter, though it never
     * uses it.
     */
    public class VipPrivilegeHolder extends RecyclerView.ViewHolder {

        public TextView subtitleText;
        public ImageView iconView;
        public TextView titleText;

        public VipPrivilegeHolder(View itemView) {
            super(itemView);
            subtitleText = itemView.findViewById(ViewIds.subtitle);
            iconView = itemView.findViewById(ViewIds.icon);
            titleText = itemView.findViewById(ViewIds.title);
        }
    }
}
