/*
 * Shows blocked users as rows with avatar, nickname and block time, and passes a tap on a row's
 * delete icon to an OnDeleteListener as the blocked uid. The Kotlin Intrinsics checks make a null
 * holder, item, inflated view or uid throw at once instead of leaving a row partly bound.
 * onCreateViewHolder inflates the row and BlacklistHolder resolves its four views once;
 * onBindViewHolder fills them and rewires the delete click for the current item.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.user.UsBlackListInfo;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Adapter for the blacklist list UI.
 */
public final class BlacklistAdapter extends ItemViewBinder<UsBlackListInfo, BlacklistAdapter.BlacklistHolder> {

    /**
     * Null until setListener is called; a delete tap with no listener does nothing.
     */
    public OnDeleteListener listener;

    /** Listener for delete actions. */
    public interface OnDeleteListener {
        void onDelete(long blackUid);
    }

    /** Holds subviews for a blacklist row. */
    public static final class BlacklistHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public ImageView deleteView;
        public TextView nameView;
        public TextView timeView;

        /**
         * Each lookup is checked before its cast, so a layout missing one of the four ids fails
         * here, when the holder is created, rather than on the first bind.
         */
        public BlacklistHolder(View itemView) {
            super(itemView);
            View avatar = itemView.findViewById(R.id.oh);
            Intrinsics.checkNotNullExpressionValue(avatar, "itemView.findViewById(R.id.iv_avatar)");
            this.avatarView = (ImageView) avatar;
            View delete = itemView.findViewById(R.id.oy);
            Intrinsics.checkNotNullExpressionValue(delete, "itemView.findViewById(R.id.iv_delete)");
            this.deleteView = (ImageView) delete;
            View name = itemView.findViewById(R.id.a5_);
            Intrinsics.checkNotNullExpressionValue(name, "itemView.findViewById(R.id.tv_name)");
            this.nameView = (TextView) name;
            View time = itemView.findViewById(R.id.a66);
            Intrinsics.checkNotNullExpressionValue(time, "itemView.findViewById(R.id.tv_send_time)");
            this.timeView = (TextView) time;
        }

        public final ImageView getAvatarView() {
            return this.avatarView;
        }

        public final ImageView getDeleteView() {
            return this.deleteView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }
    }

    @Override
    public void onBindViewHolder(BlacklistHolder holder, final UsBlackListInfo item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // The context for image loading comes from the avatar view, which is the context the row
        // was inflated with.
        Context ctx = holder.getAvatarView().getContext();
        UsImageLoadUtil.loadAvatar(ctx, item.getAvatar(), holder.getAvatarView());
        holder.getNameView().setText(item.getNickName());
        holder.getTimeView().setText(formatTime(item.getTimestamp()));
        bindDeleteClick(holder, item);
    }

    /** Formats the timestamp for display. */
    public final String formatTime(long timestamp) {
        // A new formatter is built on each call, in the device's default time zone with US locale
        // digits, giving day/month/four-digit year and a 24-hour clock; the argument is epoch
        // milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        return formatter.format(new Date(timestamp));
    }

    @Override
    public BlacklistHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View codeView = inflater.inflate(R.layout.h1, parent, false);
        Intrinsics.checkNotNullExpressionValue(codeView, "inflater.inflate(R.layou\u2026lack_list, parent, false)");
        return new BlacklistHolder(codeView);
    }

    /** Registers a delete listener. */
    public final void setListener(OnDeleteListener filter) {
        // Null is rejected with an exception, so this setter cannot clear the listener.
        Intrinsics.checkNotNullParameter(filter, "filter");
        this.listener = filter;
    }

    public final void bindDeleteClick(BlacklistHolder holder, UsBlackListInfo item) {
        // Rebinding replaces the handler, so a recycled row deletes the item it currently shows.
        holder.getDeleteView().setOnClickListener(v -> onDeleteClick(BlacklistAdapter.this, item, v));
    }

    /**
     * The listener is read at tap time, so one registered after binding still receives the event.
     */
    public static final void onDeleteClick(BlacklistAdapter adapter, UsBlackListInfo item,
            View v) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(item, "$item");
        OnDeleteListener listener = adapter.listener;
        if (listener != null) {
            // The uid arrives boxed; it is checked for null before being unboxed to the long
            // passed on.
            Number blackUid = item.getBlackUid();
            Intrinsics.checkNotNullExpressionValue(blackUid, "item.blackUid");
            long itemId = blackUid.longValue();
            listener.onDelete(itemId);
        }

    }
}
