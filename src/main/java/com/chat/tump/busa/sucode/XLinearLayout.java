package com.chat.tump.busa.sucode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that brings its children in one after another: prepare hides them, start shows
 * them in order, each 100 ms after the one before, fading in (MODE_FADE) or sliding up as well
 * (MODE_SLIDE). update shows every child at once, without animation.
 */
public class XLinearLayout extends LinearLayout {
    public static final int MODE_FADE = 0;
    public static final int MODE_SLIDE = 1;
    public static final long STEP_MS = 100;
    public static final long DURATION_MS = 300;

    public int mode = MODE_FADE;

    public XLinearLayout(Context context) {
        super(context);
    }

    public XLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void prepare() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().cancel();
            child.setAlpha(0f);
            child.setTranslationY(mode == MODE_SLIDE ? child.getHeight() / 2f : 0f);
        }
    }

    public void start() {
        prepare();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setStartDelay(i * STEP_MS)
                    .setDuration(DURATION_MS)
                    .start();
        }
    }

    public void update() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().cancel();
            child.setAlpha(1f);
            child.setTranslationY(0f);
        }
        requestLayout();
    }
}
