/*
 * A badge that shows the label and coloured background of one online state, styled like the gender
 * and age badge.
 */
package com.chat.base.busa.usview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.chat.base.busa.usbean.enums.UsOnlineEnum;
import com.chat.tump.busa.R;

import app.chat.message.DensityUtil;

/**
 * A user's online state (UsOnlineEnum value): its label on the state's colour.
 */
public class UsOnlineView extends AppCompatTextView {

    public UsOnlineView(Context context) {
        this(context, null);
    }

    public UsOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = DensityUtil.dp2px(context, 4);
        // One 4 dp unit gives 8 dp of horizontal padding and 2 dp of vertical padding. The integer
        // halving rounds down an odd pixel count.
        setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        setGravity(Gravity.CENTER);
        setTextSize(10);
        setTextColor(0xFFFFFFFF);
    }

    public void setOnline(int online) {
        // The text and background always change together. The default branch covers OFFLINE and
        // any state other than ONLINE or BUSY.
        switch (UsOnlineEnum.valueOf(online)) {
            case ONLINE:
                setText(R.string.statusOnline);
                setBackgroundResource(R.drawable.onlineStatusBg);
                break;
            case BUSY:
                setText(R.string.statusBusy);
                setBackgroundResource(R.drawable.busyStatusBg);
                break;
            default:
                setText(R.string.statusOffline);
                setBackgroundResource(R.drawable.offlineStatusBg);
                break;
        }
    }
}
