/*
 * An overlay that shows short-lived message bubbles. addMessage inflates a bubble, fills in the
 * text and the current user's avatar, and pins it to the bottom-start corner. It then gives the
 * bubble a five-second linear animation whose end removes the bubble again. Bubbles added close
 * together share the same anchor.
 */
package com.chat.tump.busa.uviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;

import app.payment.UserSession;

public class UsFeedDetailMsgView extends RelativeLayout {
    /**
     * Read once when the view is created, so later avatar changes in the session are not picked
     * up.
     */
    public String avatarUrl = UserSession.getInstance().getUserInfo().getAvatar();

    public UsFeedDetailMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsFeedDetailMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.ij, this, true);
    }

    public void addMessage(Context context, String message) {
        // Inflated without a parent, so the layout params come from addView below; the cast to
        // RelativeLayout params works only after that call.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ik, null);
        ((TextView) view.findViewById(R.id.a55)).setText(message);
        UsImageLoadUtil.loadImage(context, avatarUrl, (ImageView) view.findViewById(R.id.oh));
        addView(view);
        LayoutParams lp = ((LayoutParams) view.getLayoutParams());
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = LayoutParams.WRAP_CONTENT;
        // The margin of 20 is in pixels, not dp.
        lp.setMarginStart(20);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.b1);
        // The duration and interpolator set here replace those of the loaded animation resource.
        animation.setDuration(5000L);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so it runs after this animation callback returns, not while
                // the parent is still drawing.
                view.post(() -> removeMessage(view));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            private void removeMessage(View view) {
                removeView(view);
            }
        });
        view.setAnimation(animation);
    }
}
