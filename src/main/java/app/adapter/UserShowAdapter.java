/*
 * Renders a user card in a grid. onBindViewHolder loads a rounded avatar, name and gender/age,
 * then bindActions attaches the two click targets. bindOnline sets the online badge and the look
 * of the call button. Both click handlers use the user data captured at bind time, so a recycled
 * card acts on the user bound to it last.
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
import com.chat.base.busa.usbean.home.UsUserShow;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.base.busa.usview.UsGenderAgeView;
import com.chat.base.busa.usview.UsOnlineView;
import com.chat.tump.busa.R;
import com.chat.tump.busa.uhomes.UsActUserIntro;
import com.google.android.material.imageview.ShapeableImageView;

import app.router.ActivityRouter;

import me.drakeet.multitype.ItemViewBinder;

public class UserShowAdapter extends ItemViewBinder<UsUserShow, UserShowAdapter.UserShowViewHolder> {

    public static class UserShowViewHolder extends RecyclerView.ViewHolder {
        public ShapeableImageView avatarView;
        public ConstraintLayout itemLayout;
        public TextView nameView;
        public LottieAnimationView lottieView;
        public UsOnlineView onlineView;
        public UsGenderAgeView genderAgeView;

        public UserShowViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.oh);
            itemLayout = itemView.findViewById(R.id.rt);
            nameView = itemView.findViewById(R.id.a5a);
            lottieView = itemView.findViewById(R.id.om);
            onlineView = itemView.findViewById(R.id.a7m);
            genderAgeView = itemView.findViewById(R.id.yd);
        }
    }

    @Override
    public UserShowViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new UserShowViewHolder(inflater.inflate(R.layout.hd, parent, false));
    }

    @Override
    public void onBindViewHolder(UserShowViewHolder holder, UsUserShow data) {
        Context context = holder.itemView.getContext();
        // Avatar corners use radius 12.
        UsImageLoadUtil.loadRoundedImage(context, data.getAvatar(), holder.avatarView, 12);
        holder.nameView.setText(data.getNickName());
        holder.genderAgeView.setGenderAge(data.getGender(), data.getAge());
        bindActions(context, holder, data);
        bindOnline(holder, data);
    }

    public final void bindActions(Context context, UserShowViewHolder holder, UsUserShow data) {
        // Tapping the call animation asks ActivityRouter to start a video call, passing the online
        // status, age, uid, avatar and nickname.
        holder.lottieView.setOnClickListener(v -> ActivityRouter.instance.openVideoCaller(
                context,
                data.getOnline(),
                data.getAge(),
                data.getUid(),
                data.getAvatar(),
                data.getNickName()));
        // Tapping the card's layout opens the user's intro screen with uid, status, avatar,
        // nickname and country code.
        holder.itemLayout.setOnClickListener(v -> UsActUserIntro.launch(
                data.getUid(),
                data.getOnline(),
                data.getAvatar(),
                data.getNickName(),
                data.getCountryCode()));
    }

    /**
     * The call button's look follows the same online value that the badge shows.
     */
    public final void bindOnline(UserShowViewHolder holder, UsUserShow data) {
        holder.onlineView.setOnline(data.getOnline());
        // The online value is unboxed with intValue, so it must not be null. Only the ONLINE state
        // plays the animation; every other state shows a still image in the same view.
        if (UsOnlineEnum.valueOf(data.getOnline().intValue()) == UsOnlineEnum.ONLINE) {
            UsImageLoadUtil.loadLottie(holder.lottieView, R.raw.a);
        } else {
            holder.lottieView.setImageResource(R.mipmap.ev);
        }
    }
}
