/*
 * Shows a VIP tip row without reading its item data; binding only wires two buttons. The close
 * button calls back to the owner's TipsListener, and the upgrade button opens the VIP privilege
 * dialog directly.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.msg.UsVipTipsMsg;
import com.chat.tump.busa.R;

import app.dialog.VipPrivilegeDialog;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Adapter for VIP tips UI.
 */
public class VipTipsAdapter extends ItemViewBinder<UsVipTipsMsg, VipTipsAdapter.VipTipsHolder> {

    /**
     * May be null; a close tap then does nothing.
     */
    public final TipsListener listener;

    /**
     * Callback for Tips UI actions.
     */
    public interface TipsListener {
        void onCloseClicked();
    }

    public VipTipsAdapter(TipsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(VipTipsHolder vipTipsHolder, UsVipTipsMsg usVipTipsMsg) {
        Context context = vipTipsHolder.itemView.getContext();
        bindCloseClick(vipTipsHolder);
        bindUpgradeClick(context, vipTipsHolder);
    }

    @Override
    public VipTipsHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.hv, parent, false);
        return new VipTipsHolder(view);
    }


    public final void bindCloseClick(VipTipsHolder holder) {
        // Both handlers are reinstalled on each bind; the close handler holds no item, so every
        // row reports the same event.
        holder.closeView.setOnClickListener(this::notifyTipsClick);
    }

    private void notifyTipsClick(View view) {
        if (listener != null) {
            listener.onCloseClicked();
        }
    }

    public final void bindUpgradeClick(Context context, VipTipsHolder holder) {
        // The context comes from the row view and is cast to Activity on tap, so rows must be
        // inflated with an Activity context or the cast throws ClassCastException.
        holder.upgradeView.setOnClickListener(v -> VipPrivilegeDialog.show((Activity) context));
    }


    public static class VipTipsHolder extends RecyclerView.ViewHolder {
        public View closeView, upgradeView;

        public VipTipsHolder(View itemView) {
            super(itemView);
            closeView = itemView.findViewById(R.id.ou);
            upgradeView = itemView.findViewById(R.id.o9);
        }
    }
}
