/*
 * Shows one winnings record per row: the bonus with a leading "+", and the finish date formatted
 * as day/month/year with 24-hour time.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.game.UsMyWinnings;
import com.chat.tump.busa.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class WinningsAdapter extends ItemViewBinder<UsMyWinnings, WinningsAdapter.WinningsViewHolder> {

    public static class WinningsViewHolder extends RecyclerView.ViewHolder {
        public TextView bonusView;
        public TextView timeView;

        public WinningsViewHolder(View itemView) {
            super(itemView);
            bonusView = itemView.findViewById(R.id.a44);
            timeView = itemView.findViewById(R.id.a3w);
        }
    }

    @Override
    public WinningsViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.hr, parent, false);
        return new WinningsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WinningsViewHolder holder, UsMyWinnings item) {
        // The "+" is added to every record whatever the bonus value; a bonus of 30 shows "+30".
        holder.bonusView.setText("+" + item.getBonus());
        holder.timeView.setText(formatDate(item.getFinishedTime()));
    }

    /**
     * A new SimpleDateFormat on each call avoids sharing one formatter, which is not thread-safe.
     * Locale.US keeps the output fixed across device languages, and the device's default time zone
     * is used.
     */
    public final String formatDate(Date date) {
        String dateFormatString = "dd/MM/yyyy HH:mm:ss";
        return new SimpleDateFormat(dateFormatString, Locale.US).format(date);
    }
}
