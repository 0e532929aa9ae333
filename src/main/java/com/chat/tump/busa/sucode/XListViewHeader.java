/*
 * Holds a ProgressBar in the header row and maps states to its visibility. Only STATE_REFRESHING
 * shows it.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The pull-to-refresh header of a list: its spinner shows while refreshing.
 */
public class XListViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private final android.widget.ProgressBar progressBar;

    public XListViewHeader(Context context) {
        super(context);
        progressBar = new android.widget.ProgressBar(context);
        addView(progressBar);
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        // INVISIBLE rather than GONE keeps the spinner's space, so the header's height stays the
        // same between states.
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : INVISIBLE);
    }
}
