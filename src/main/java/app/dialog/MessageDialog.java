/*
 * Builds a general-purpose alert with an optional title, a message and one or two buttons, through
 * static factories that create and show the dialog before filling it in. Showing first matters:
 * onCreate inflates the layout and finds the views during show(), and each setter writes only to a
 * view that exists. When the host activity is finishing or destroyed, createAndShow skips show(),
 * the views stay null, and the chained setters quietly do nothing. Neither back nor an outside
 * touch closes it; each button dismisses and then runs its optional callback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.R;

public class MessageDialog extends Dialog {
    public TextView contentView;
    public View diver;
    public TextView leftButton;
    /**
     * Callbacks may be null; a click still dismisses the dialog.
     */
    public Callback leftCallback;
    public TextView rightButton;
    public Callback rightCallback;
    public TextView titleText;

    public interface Callback {
        void onClick();
    }

    public MessageDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    /**
     * Single OK button whose click runs callback after dismissal.
     */
    public static MessageDialog showMessage(Context context, String text, Callback callback) {
        MessageDialog messageDialogCreateAndShow = createAndShow(context);
        messageDialogCreateAndShow.setContent(text);
        messageDialogCreateAndShow.setRightTextRes(R.string.ok);
        messageDialogCreateAndShow.setRightCallback(callback);
        return messageDialogCreateAndShow;
    }

    /**
     * Returns early for a missing or closing activity. Otherwise the OK click posts "relogin" on
     * the "us_re_login_event" bus channel and then finishes the activity.
     */
    public static void showRelogin(final Activity activity) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        MessageDialog messageDialogCreateAndShow = createAndShow(activity);
        messageDialogCreateAndShow.setTitleRes(R.string.debug_info);
        messageDialogCreateAndShow.setContentRes(R.string.moreByZoom);
        messageDialogCreateAndShow.setRightTextRes(R.string.ok);
        messageDialogCreateAndShow.setRightCallback(() -> {
            LiveEventBus.get("us_re_login_event").post("relogin");
            activity.finish();
        });
    }

    /**
     * Returns the dialog whether or not it was shown; callers can chain setters either way because
     * the setters tolerate views that were never inflated.
     */
    public static MessageDialog createAndShow(Context context) {
        MessageDialog messageDialog = new MessageDialog(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return messageDialog;
            }
        }
        messageDialog.show();
        return messageDialog;
    }

    /**
     * The dialog is dismissed before the callback runs, so the callback sees it already closing.
     */
    private void onLeftClick(View view) {
        dismiss();
        Callback callback = this.leftCallback;
        if (callback != null) {
            callback.onClick();
        }
    }

    private void onRightClick(View view) {
        dismiss();
        Callback callback = this.rightCallback;
        if (callback != null) {
            callback.onClick();
        }
    }

    /**
     * Only this factory checks for a null context, returning null; the others pass it straight to
     * the constructor.
     */
    public static MessageDialog showMessageRes(Context context, int contentRes) {
        if (context == null) {
            return null;
        }
        MessageDialog messageDialogCreateAndShow = createAndShow(context);
        messageDialogCreateAndShow.setContentRes(contentRes);
        messageDialogCreateAndShow.setRightTextRes(R.string.ok);
        return messageDialogCreateAndShow;
    }

    /**
     * Only the right button gets a callback; the left button just dismisses unless setLeftCallback
     * is called afterwards.
     */
    public static MessageDialog showWithButtons(Context context, int contentRes, int leftTextRes, int rightTextRes, Callback callback) {
        MessageDialog messageDialogCreateAndShow = createAndShow(context);
        messageDialogCreateAndShow.setContentRes(contentRes);
        messageDialogCreateAndShow.setLeftTextRes(leftTextRes);
        messageDialogCreateAndShow.setRightTextRes(rightTextRes);
        messageDialogCreateAndShow.setRightCallback(callback);
        return messageDialogCreateAndShow;
    }

    public static MessageDialog showMessageResWithCallback(Context context, int contentRes, Callback callback) {
        MessageDialog messageDialogCreateAndShow = createAndShow(context);
        messageDialogCreateAndShow.setContentRes(contentRes);
        messageDialogCreateAndShow.setRightTextRes(R.string.ok);
        messageDialogCreateAndShow.setRightCallback(callback);
        return messageDialogCreateAndShow;
    }

    /**
     * Runs from onCreate after the layout is set, so every findViewById here resolves against
     * R.layout.message.
     */
    public final void initViews() {
        this.leftButton = (TextView) findViewById(R.id.leftButton);
        this.rightButton = (TextView) findViewById(R.id.rightButton);
        this.contentView = (TextView) findViewById(R.id.message);
        this.titleText = (TextView) findViewById(R.id.title);
        this.diver = findViewById(R.id.leftDiver);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.leftButton.setOnClickListener(view -> onLeftClick(view));
        this.rightButton.setOnClickListener(view -> onRightClick(view));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Setter chains funnel into the WithColor variants: a resource id is resolved to a string and
     * the default colour resource is applied. Each returns this for chaining.
     */
    public MessageDialog setContentRes(int textRes) {
        setContentResWithColor(textRes, R.color.dialog_content);
        return this;
    }

    public MessageDialog setContentResWithColor(int textRes, int colorRes) {
        setContentWithColor(getContext().getString(textRes), colorRes);
        return this;
    }

    public MessageDialog setContent(String text) {
        setContentWithColor(text, R.color.dialog_content);
        return this;
    }

    /**
     * Sets colour, visibility and text only when the view exists; before onCreate, or when show()
     * was skipped, this is a no-op.
     */
    public MessageDialog setContentWithColor(String text, int colorRes) {
        if (this.contentView != null) {
            this.contentView.setTextColor(getContext().getResources().getColor(colorRes));
            this.contentView.setVisibility(View.VISIBLE);
            this.contentView.setText(text);
        }
        return this;
    }

    public MessageDialog setRightTextRes(int textRes) {
        setRightTextResWithColor(textRes, R.color.dialog_right);
        return this;
    }

    public MessageDialog setRightTextResWithColor(int textRes, int colorRes) {
        setRightTextWithColor(getContext().getString(textRes), colorRes);
        return this;
    }

    public MessageDialog setRightText(String text) {
        setRightTextWithColor(text, R.color.dialog_right);
        return this;
    }

    public MessageDialog setRightTextWithColor(String text, int colorRes) {
        if (this.rightButton != null) {
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.setText(text);
            this.rightButton.setTextColor(getContext().getResources().getColor(colorRes));
        }
        return this;
    }

    public MessageDialog setLeftTextRes(int textRes) {
        setLeftTextResWithColor(textRes, R.color.dialog_left);
        return this;
    }

    public MessageDialog setLeftTextResWithColor(int textRes, int colorRes) {
        setLeftTextWithColor(getContext().getString(textRes), colorRes);
        return this;
    }

    public MessageDialog setLeftText(String text) {
        setLeftTextWithColor(text, R.color.dialog_left);
        return this;
    }

    /**
     * Shows the left button together with the leftDiver view; the right-button setter does not
     * touch that view.
     */
    public MessageDialog setLeftTextWithColor(String text, int colorRes) {
        if (this.leftButton != null) {
            this.leftButton.setVisibility(View.VISIBLE);
            this.diver.setVisibility(View.VISIBLE);
            this.leftButton.setText(text);
            this.leftButton.setTextColor(getContext().getResources().getColor(colorRes));
        }
        return this;
    }

    /**
     * Colours the title with R.color.dialog_title and makes it visible; showRelogin is the only
     * factory here that sets a title.
     */
    public MessageDialog setTitleRes(int textRes) {
        setTitleResWithColor(textRes, R.color.dialog_title);
        return this;
    }

    public MessageDialog setTitleResWithColor(int textRes, int colorRes) {
        setTitleWithColor(getContext().getString(textRes), colorRes);
        return this;
    }

    public MessageDialog setTitleWithColor(String text, int colorRes) {
        if (this.titleText != null) {
            this.titleText.setTextColor(getContext().getResources().getColor(colorRes));
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(text);
        }
        return this;
    }

    /**
     * Stores the callback only; it is read at click time, so it can be set before or after the
     * dialog is shown.
     */
    public MessageDialog setRightCallback(Callback callback) {
        this.rightCallback = callback;
        return this;
    }

    public MessageDialog setLeftCallback(Callback callback) {
        this.leftCallback = callback;
        return this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initViews looks up its children.
        setContentView(R.layout.message);
        initViews();
    }
}
