/*
 * Dialog that inflates a caller-supplied layout up front, so getContentView works before show. In
 * onCreate it installs that layout either at its own size or stretched to the screen's width and
 * height.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.payment.DisplayUtils;

public class ContentDialog extends Dialog {
    public boolean fullScreen = false;
    public View contentView;

    public ContentDialog(Context context, int layoutId, int theme, boolean fullScreen) {
        super(context, theme);
        this.fullScreen = fullScreen;

        // Inflated without a parent, so layout params on the layout's root are not applied; the
        // full-screen branch supplies explicit ones instead.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!fullScreen) {
            setContentView(contentView);
        } else {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(getContext()), DisplayUtils.getScreenHeight(getContext()));
            setContentView(contentView, layoutParams);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
