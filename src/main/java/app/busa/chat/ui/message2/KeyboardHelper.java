package app.busa.chat.ui.message2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Switches the chat's bottom area between the soft keyboard and the emoji panel. The toggle
 * button opens the panel (hiding the keyboard) or, while the panel shows, goes back to the
 * keyboard. A touch on the message list closes both.
 */
public final class KeyboardHelper {

    public interface KeyboardListener {
        void onPanelChanged(Boolean shown);

        void onViewClick(View view);

        void onKeyboardChanged(Boolean shown);
    }

    private final Activity activity;
    private final EditText editText;
    private final View panel;
    private final View toggleButton;
    private final View moreContainer;
    private KeyboardListener listener;

    @SuppressLint("ClickableViewAccessibility")
    public KeyboardHelper(Activity activity, EditText editText, View panel, View toggleButton, View moreContainer) {
        this.activity = activity;
        this.editText = editText;
        this.panel = panel;
        this.toggleButton = toggleButton;
        this.moreContainer = moreContainer;
        toggleButton.setOnClickListener(this::onToggleClick);
        // A touch on the input always brings the keyboard back in place of the panel.
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showKeyboard();
            }
            return false;
        });
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /** Closes the keyboard and the panel; the touch is not consumed. */
    @SuppressLint("ClickableViewAccessibility")
    public View.OnTouchListener getTouchListener() {
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                reset();
            }
            return false;
        };
    }

    /** Hides the panel, the extra container and the keyboard. */
    public void reset() {
        boolean panelWasShown = panel.getVisibility() == View.VISIBLE;
        panel.setVisibility(View.GONE);
        moreContainer.setVisibility(View.GONE);
        hideKeyboard();
        if (panelWasShown && listener != null) {
            listener.onPanelChanged(false);
        }
    }

    /** Back closes an open panel first; returns false when there was none to close. */
    public boolean handleBackPressed() {
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
            if (listener != null) {
                listener.onPanelChanged(false);
            }
            return true;
        }
        return false;
    }

    private void onToggleClick(View view) {
        if (panel.getVisibility() == View.VISIBLE) {
            showKeyboard();
        } else {
            hideKeyboard();
            moreContainer.setVisibility(View.GONE);
            panel.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onPanelChanged(true);
            }
        }
        if (listener != null) {
            listener.onViewClick(view);
        }
    }

    private void showKeyboard() {
        boolean panelWasShown = panel.getVisibility() == View.VISIBLE;
        panel.setVisibility(View.GONE);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        if (listener != null) {
            if (panelWasShown) {
                listener.onPanelChanged(false);
            }
            listener.onKeyboardChanged(true);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
