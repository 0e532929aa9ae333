package com.chat.base.busa.usview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可展开的正文：收起时最多显示 COLLAPSED_LINES 行，展开后显示全文。
 */
public class UsExpandTextView extends AppCompatTextView {
    public static final int COLLAPSED_LINES = 3;

    public interface OnExpandListener {
        /** The whole text fits in the collapsed lines, so there is nothing to expand. */
        void onFullyShown();

        void onExpanded();

        void onCollapsed();
    }

    public OnExpandListener listener;
    public boolean expanded;
    /** Counts binds, so a measure posted for an earlier bind of a recycled view is dropped. */
    public int bindCount;

    public UsExpandTextView(Context context) {
        super(context);
    }

    public UsExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the text in the given state. Once laid out, the listener hears whether the text fits
     * (onFullyShown), is expanded (onExpanded) or was cut to the collapsed lines (onCollapsed).
     */
    public void bindContent(String content, boolean expanded, OnExpandListener listener) {
        this.listener = listener;
        this.expanded = expanded;
        final int bind = ++bindCount;
        // Measured with every line first, to learn whether the text needs collapsing at all.
        setMaxLines(Integer.MAX_VALUE);
        setEllipsize(null);
        setText(content);
        post(() -> {
            if (bind != bindCount) return;
            applyState();
        });
    }

    /** Expands (true) or collapses (false) the text and tells the listener. */
    public void setChanged(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(Integer.MAX_VALUE);
        setEllipsize(null);
        post(() -> applyState());
    }

    public void applyState() {
        if (getLineCount() <= COLLAPSED_LINES) {
            if (listener != null) listener.onFullyShown();
        } else if (expanded) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
            if (listener != null) listener.onExpanded();
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
            if (listener != null) listener.onCollapsed();
        }
    }
}
