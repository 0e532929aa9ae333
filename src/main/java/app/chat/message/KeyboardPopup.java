/*
 * Measures the soft keyboard height with an invisible popup window over the activity. The popup is
 * zero pixels wide, full height, and resizes with the keyboard. On each global layout pass of its
 * content, it computes the gap between the display bottom and the visible frame, stores it in
 * keyboardHeight, and reports it with the orientation to the listener. showPopup must run after
 * the activity's content view is attached to a window, and dismissPopup drops the listener before
 * closing.
 */
package app.chat.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.router.LayoutIds2;

public class KeyboardPopup extends PopupWindow {
    public KeyboardListener listener;
    public int keyboardHeight;
    public Activity activity;
    public View contentView;
    public View anchorView;

    public KeyboardPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        contentView =
                ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(LayoutIds2.keyboardPopup, null, false);
        setContentView(contentView);

        // Adjust-resize makes the popup window shrink when the keyboard opens, which moves the
        // visible frame measured in notifyViewTreeChanged. Input-method-needed keeps the popup
        // laid out alongside the keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        anchorView = activity.findViewById(android.R.id.content);

        // A zero width keeps the popup from covering the activity while it still spans the full
        // height.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        contentView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (contentView != null) {
                                    // Runs after every layout pass of the popup content, including
                                    // the passes caused by the keyboard opening or closing.
                                    notifyViewTreeChanged();
                                }
                            }
                        });
    }

    /**
     * The listener is cleared first, so layout passes during dismissal report nothing.
     */
    public void dismissPopup() {
        listener = null;
        dismiss();
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public final int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    public final void notifyViewTreeChanged() {
        Point displaySize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        int orientation = getOrientation();
        // The keyboard height is the distance from the bottom of the visible frame to the bottom
        // of the display. On a 2000-pixel-tall display with the frame ending at 1200, this gives
        // 800.
        int ch = displaySize.y - rect.bottom;
        if (ch == 0) {
            ch = 0;
        }
        keyboardHeight = ch;
        notifyKeyboardChanged(ch, orientation);
    }

    public final void notifyKeyboardChanged(int keyboardHeight, int orientation) {
        if (listener != null) {
            listener.onKeyboardChanged(keyboardHeight, orientation);
        }
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void showPopup() {
        // Skips a second show, and skips showing while the anchor has no window token, meaning its
        // window is not attached yet.
        if (isShowing() || anchorView.getWindowToken() == null) {
            return;
        }
        // A transparent background keeps the full-height popup invisible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    public interface KeyboardListener {
        void onKeyboardChanged(int keyboardHeight, int orientation);
    }
}
