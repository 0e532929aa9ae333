/*
 * Renders call history rows and, from a row, opens either the other party's profile or a new video
 * call. onBindViewHolder first finds which side of the call is the other party by comparing the
 * record with the signed-in user from UserSession. It then fills the avatar, name, start time and
 * duration, and hands that peer id to the click handlers. The online icon shows an animation for
 * online peers and a still image otherwise, and the same icon starts the call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chat.base.busa.usbean.enums.UsOnlineEnum;
import com.chat.base.busa.usbean.vcall.UsCallRecord;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.base.busa.usview.UsHeadImageView;
import com.chat.tump.busa.R;
import com.chat.tump.busa.uhomes.UsActUserIntro;

import app.payment.AppUtils;
import app.payment.UserSession;
import app.router.ActivityRouter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Adapter for call history list items.
 */
public class CallRecordAdapter extends ItemViewBinder<UsCallRecord, CallRecordAdapter.CallRecordHolder> {

    /**
     * Holds all views for a call record row.
     */
    public static class CallRecordHolder extends RecyclerView.ViewHolder {
        public UsHeadImageView avatarView;
        public TextView timeView, nameView, durationView;
        public LottieAnimationView onlineIcon;
        public ConstraintLayout profileLayout;

        public CallRecordHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.oh);
            timeView = itemView.findViewById(R.id.a69);
            TextView typeView = itemView.findViewById(R.id.a41); // not used
            nameView = itemView.findViewById(R.id.a5a);
            profileLayout = itemView.findViewById(R.id.rt);
            durationView = itemView.findViewById(R.id.a4_);
            onlineIcon = itemView.findViewById(R.id.om);
        }
    }

    @Override
    public void onBindViewHolder(CallRecordHolder holder, UsCallRecord record) {
        Context ctx = holder.itemView.getContext();

        // Determine the peer id based on current user.
        Long otherId = null;
        UserSession session = UserSession.getInstance();
        // Example: signed-in uid 7, caller 7, callee 9 gives peer 9; if the caller were 9, the
        // peer is the caller, 9, whatever the callee is.
        if (session.getUserInfo().getUid().equals(record.getCallerId())) {
            otherId = record.getCalleeId();
        } else otherId = record.getCallerId();
        Long finalUid = otherId;

        // Bind basic fields.
        holder.avatarView.setAvatar(record.getAvatar(), record.getOnline());
        holder.nameView.setText(record.getNickName());
        String time = formatTime(record.getStartTime());
        holder.timeView.setText(time);
        String duration = AppUtils.formatDuration(record.getDuration());
        holder.durationView.setText(duration);
        bindActions(ctx, finalUid, record, holder);
        bindOnlineStatus(holder, record);
    }

    @Override
    public CallRecordHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View dialView = inflater.inflate(R.layout.hx, parent, false);
        return new CallRecordHolder(dialView);
    }

    public final String formatTime(Long startTime) {
        // A missing start time yields an empty label instead of a formatted date.
        if (startTime == null) return "";

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the Long is
        // formatted without building a Date; the zone is the device default.
        String time = sdf.format(startTime);
        return time;
    }

    public final void bindOnlineStatus(CallRecordHolder holder, UsCallRecord record) {
        // The integer online flag is mapped to UsOnlineEnum; only ONLINE gets the animation, and
        // every other value gets the still image.
        UsOnlineEnum onlineStatus = UsOnlineEnum.valueOf(record.getOnline().intValue());
        if (onlineStatus == UsOnlineEnum.ONLINE) {
            UsImageLoadUtil.loadLottie(holder.onlineIcon, R.raw.a);
        } else {
            holder.onlineIcon.setImageResource(R.mipmap.ev);
        }
    }

    public final void bindActions(Context ctx, Long finalUid, UsCallRecord record, CallRecordHolder holder) {
        // Both handlers are replaced on every bind, so a recycled row acts on the record and peer
        // id it currently shows; the profile opens with the peer id and the record's avatar, name
        // and country.
        holder.profileLayout.setOnClickListener(v ->
                UsActUserIntro.launch(finalUid, 1, record.getAvatar(), record.getNickName(), record.getCountry()));
        // The call starts from the row's context with the record's online flag, age, avatar and
        // name, together with the peer id.
        holder.onlineIcon.setOnClickListener(v ->
                ActivityRouter.instance.openVideoCaller(ctx, record.getOnline(), record.getAge(), finalUid, record.getAvatar(), record.getNickName()));
    }
}
