/*
 * A FrameLayout that stacks a circle-cropped avatar, loaded through UsImageLoadUtil, under a small
 * status dot. setAvatar sets both at once.
 */
package com.chat.base.busa.usview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chat.base.busa.usbean.enums.UsOnlineEnum;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;

import app.chat.message.DensityUtil;

/**
 * A user's round avatar with a dot for the online state (UsOnlineEnum value) at its corner.
 */
public class UsHeadImageView extends FrameLayout {
    public final ImageView avatarView;
    public final ImageView statusView;

    public UsHeadImageView(Context context) {
        this(context, null);
    }

    public UsHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default image shown before any avatar is loaded.
        avatarView.setImageResource(R.drawable.layoutAvatar);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int dot = DensityUtil.dp2px(context, 12);
        statusView = new ImageView(context);
        // Added after the avatar, so FrameLayout draws it on top. It is fixed at 12 dp in the
        // bottom-end corner.
        addView(statusView, new LayoutParams(dot, dot, Gravity.BOTTOM | Gravity.END));
    }

    public void setAvatar(String avatar, Integer online) {
        UsImageLoadUtil.loadAvatar(getContext(), avatar, avatarView);
        // A null state is read as OFFLINE. The default branch covers offline and any other state.
        switch (UsOnlineEnum.valueOf(online == null ? UsOnlineEnum.OFFLINE.getValue() : online)) {
            case ONLINE:
                statusView.setImageResource(R.drawable.onlineStatusBg);
                break;
            case BUSY:
                statusView.setImageResource(R.drawable.busyStatusBg);
                break;
            default:
                statusView.setImageResource(R.drawable.offlineStatusBg);
                break;
        }
    }
}
