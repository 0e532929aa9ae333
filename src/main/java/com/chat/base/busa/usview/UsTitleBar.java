/*
 * Builds a RelativeLayout bar in code from four views: the back icon at the start, a single-line
 * title centred in the whole bar, the right icon at the end and the right text just before it. The
 * top padding puts the content below the status bar. Every tap goes through dispatch, which passes
 * the view, its action constant and, for the two text views, their current text to the one
 * listener. Without a listener taps do nothing, the back icon included.
 */
package com.chat.base.busa.usview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.tump.busa.R;

import app.chat.message.DensityUtil;
import app.chat.message.StatusBarUtil;

/**
 * Top bar of the app's pages: back button on the left, title in the centre, a text and an icon on
 * the right. Taps reach the listener with the part tapped (ACTION_*) and that part's text.
 * The title, right text and right icon come from the layout (UsTitleBar attributes) or the setters.
 */
public class UsTitleBar extends RelativeLayout {
    /**
     * Action codes passed to the listener, one for each view that can be tapped.
     */
    public static final int ACTION_CENTER_TEXT = 1;
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;

    public interface OnTitleBarListener {
        void onClicked(View view, int action, String text);
    }

    public final ImageView title_bar_left_image;
    public final TextView title_bar_center_text;
    public final TextView title_bar_right_text;
    public final ImageView title_bar_right_image;
    public OnTitleBarListener listener;

    public UsTitleBar(Context context) {
        this(context, null);
    }

    public UsTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same height as the app's top bar (UsApplication.topBarHeight): status bar + 50 dp.
        setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
        // The minimum height includes the top padding, so the 50 dp are left for the content.
        setMinimumHeight(StatusBarUtil.getStatusBarHeight(context) + DensityUtil.dp2px(context, 50));
        int pad = DensityUtil.dp2px(context, 12);

        title_bar_left_image = new ImageView(context);
        title_bar_left_image.setImageResource(R.drawable.iconBack);
        title_bar_left_image.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_START);
        lp.addRule(CENTER_VERTICAL);
        addView(title_bar_left_image, lp);

        title_bar_center_text = new TextView(context);
        title_bar_center_text.setTextSize(18);
        title_bar_center_text.setGravity(Gravity.CENTER);
        title_bar_center_text.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar and not between the side views, so the title stays in the
        // middle whatever is on the sides.
        lp.addRule(CENTER_IN_PARENT);
        addView(title_bar_center_text, lp);

        title_bar_right_image = new ImageView(context);
        // The right text is placed START_OF this view, and that rule needs the id generated here.
        title_bar_right_image.setId(View.generateViewId());
        title_bar_right_image.setPadding(pad, pad, pad, pad);
        title_bar_right_image.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_END);
        lp.addRule(CENTER_VERTICAL);
        addView(title_bar_right_image, lp);

        title_bar_right_text = new TextView(context);
        title_bar_right_text.setPadding(pad, pad, pad, pad);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(START_OF, title_bar_right_image.getId());
        lp.addRule(CENTER_VERTICAL);
        addView(title_bar_right_text, lp);

        // attrs is non-null only when the bar is inflated from XML. A missing text attribute sets
        // null, which shows as empty text.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UsTitleBar);
            title_bar_center_text.setText(a.getText(R.styleable.UsTitleBar_titleBarCenterText));
            title_bar_right_text.setText(a.getText(R.styleable.UsTitleBar_titleBarRightText));
            // 0 means there is no icon attribute, so the right image stays GONE.
            int icon = a.getResourceId(R.styleable.UsTitleBar_titleBarRightIcon, 0);
            if (icon != 0) {
                title_bar_right_image.setImageResource(icon);
                title_bar_right_image.setVisibility(VISIBLE);
            }
            // The TypedArray must be recycled once it has been read.
            a.recycle();
        }

        // The icons pass an empty string as text. The text views pass what they show at tap time,
        // so later setText calls are reflected.
        title_bar_left_image.setOnClickListener(v -> dispatch(v, ACTION_LEFT_BUTTON, ""));
        title_bar_center_text.setOnClickListener(v -> dispatch(v, ACTION_CENTER_TEXT, title_bar_center_text.getText().toString()));
        title_bar_right_text.setOnClickListener(v -> dispatch(v, ACTION_RIGHT_TEXT, title_bar_right_text.getText().toString()));
        title_bar_right_image.setOnClickListener(v -> dispatch(v, ACTION_RIGHT_BUTTON, ""));
    }

    private void dispatch(View view, int action, String text) {
        if (listener != null) {
            listener.onClicked(view, action, text);
        }
    }

    /**
     * Replaces any earlier listener. With null, every tap does nothing.
     */
    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the same object as the public field, so a change made through either is the same
     * change.
     */
    public TextView getTitle_bar_center_text() {
        return title_bar_center_text;
    }

    public TextView getTitle_bar_right_text() {
        return title_bar_right_text;
    }
}
