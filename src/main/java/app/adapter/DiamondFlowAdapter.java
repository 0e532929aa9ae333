/*
 * Shows one row of diamond balance history. onBindViewHolder looks up a category label, formats
 * the finish time, and prints the amount with a sign and color chosen from the item's direction.
 * The view holder finds its three text views once, and the bind reaches them through its getters.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.user.UsDiamondFlow;
import com.chat.tump.busa.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public final class DiamondFlowAdapter extends ItemViewBinder<UsDiamondFlow, DiamondFlowAdapter.DiamondFlowViewHolder> {

    public DiamondFlowAdapter() {
        super();
    }

    public DiamondFlowViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.i5, parent, false);
        return new DiamondFlowViewHolder(view);
    }

    public void onBindViewHolder(DiamondFlowViewHolder holder, final UsDiamondFlow item) {
        Context context =holder.itemView.getContext();

        // Category ids that have no label in cateMap, or an empty one, fall back to the label
        // stored under "99999".
        String title = UsDiamondFlow.cateMap.get(item.getCategoryId());
        if (TextUtils.isEmpty(title)) {
            title = UsDiamondFlow.cateMap.get("99999");
        }
        holder.getTimeView().setText(title);
        holder.getTitleView().setText(formatTime(item.getFinishedTime().longValue()));
        // Sign rule, worked: diamond 50 with direction 0 shows "+50", and with direction 1 or null
        // it shows "-50". A diamond of 0 or below is printed as it is, with no added sign.
        holder.getDiamondView().setText((item.getDiamond().intValue() > 0) ? ((item.getDirection() == null || item.getDirection().intValue() != 0) ? ("-" + item.getDiamond()) : ("+" + item.getDiamond())) : String.valueOf(item.getDiamond()));
        // This condition is the exact negation of the "+" case above. Color tl goes with every row
        // not shown with "+", and color to with every "+" row.
        if (item.getDiamond().intValue() <= 0 || item.getDirection() == null || item.getDirection().intValue() != 0) {
            holder.getDiamondView().setTextColor(context.getResources().getColor(R.color.tl));
        }else {
            holder.getDiamondView().setTextColor(context.getResources().getColor(R.color.to));
        }

    }


    /**
     * Takes milliseconds since the epoch and formats them in the device's default time zone; 0
     * gives "01/01/1970 00:00:00" under UTC. The fixed Locale.US keeps the output the same across
     * device languages.
     */
    public final String formatTime(long createdTime) {
        final String dateFormatString = "dd/MM/yyyy HH:mm:ss";
        return new SimpleDateFormat(dateFormatString, Locale.US).format(new Date(createdTime));
    }

    public static final class DiamondFlowViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView diamondView;
        public TextView timeView;

        public DiamondFlowViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.a6l);
            this.titleView = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.a41);
            this.diamondView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.a3w);
            this.timeView = (TextView) findViewById3;
        }

        public final TextView getTitleView() {
            return this.timeView;
        }

        public final TextView getDiamondView() {
            return this.diamondView;
        }

        public final TextView getTimeView() {
            return this.titleView;
        }
    }
}
