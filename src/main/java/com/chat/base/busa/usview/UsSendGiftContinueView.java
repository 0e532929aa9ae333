/*
 * A vertical view with an icon over a countdown, hidden until showGift is called. showGift stores
 * the gift, sets the count and schedules tick. tick runs once a second on the view's handler,
 * counts down, and at the end hides the view and forgets the gift. While the gift is still held, a
 * tap anywhere on the view hands it to the listener.
 */
package com.chat.base.busa.usview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.base.busa.usbean.gift.UsGiftResource;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;

import app.chat.message.DensityUtil;

/**
 * After a gift is sent, offers to send the same gift again for a few seconds: it shows the gift
 * with a countdown, and a tap hands the gift to the listener.
 */
public class UsSendGiftContinueView extends LinearLayout {

    public interface ContinueGiftListener {
        void onContinueGift(UsGiftResource gift);
    }

    private static final int SHOW_SECONDS = 5;

    private final ImageView iconView;
    private final TextView countdownView;
    private ContinueGiftListener listener;
    private UsGiftResource gift;
    private int secondsLeft;

    /**
     * With SHOW_SECONDS at 5, the text reads 5, 4, 3, 2, 1, one second apart. The run that brings
     * the count to 0 hides the view, five seconds after showGift.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                setVisibility(GONE);
                // Clearing the gift makes taps after the countdown do nothing.
                gift = null;
                return;
            }
            countdownView.setText(String.valueOf(secondsLeft));
            postDelayed(this, 1000L);
        }
    };

    public UsSendGiftContinueView(Context context) {
        this(context, null);
    }

    public UsSendGiftContinueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        iconView = new ImageView(context);
        int size = DensityUtil.dp2px(context, 48);
        addView(iconView, new LayoutParams(size, size));
        countdownView = new TextView(context);
        addView(countdownView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (listener != null && gift != null) {
                listener.onContinueGift(gift);
            }
        });
        setVisibility(GONE);
    }

    public void setListener(ContinueGiftListener listener) {
        this.listener = listener;
    }

    /** Shows the gift and (re)starts the countdown. */
    public void showGift(UsGiftResource gift) {
        this.gift = gift;
        // A gift with no icon url shows the local gift icon.
        if (TextUtils.isEmpty(gift.getIconUrl())) {
            iconView.setImageResource(R.drawable.iconGift);
        } else {
            UsImageLoadUtil.loadImage(getContext(), gift.getIconUrl(), iconView);
        }
        // Removing a pending tick first keeps a second showGift from running two chains at once,
        // which would count down twice as fast.
        removeCallbacks(tick);
        secondsLeft = SHOW_SECONDS;
        countdownView.setText(String.valueOf(secondsLeft));
        setVisibility(VISIBLE);
        postDelayed(tick, 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain, so no tick stays queued for a detached view.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
