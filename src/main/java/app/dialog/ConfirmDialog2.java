/*
 * Shows a two-button confirmation dialog that back presses and outside touches cannot close, so it
 * ends on a button click or a dismiss() from code. Each click dismisses first and then reports to
 * the optional listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.R;

public class ConfirmDialog2 extends Dialog {
    public TextView confirmView;
    public TextView cancelView;
    /**
     * May be null; both click handlers check it before calling.
     */
    public final Listener listener;

    public interface Listener {
        void onConfirm();
        void onCancel();
    }

    public ConfirmDialog2(Activity activity, Listener listener) {
        super(activity, R.style.CommonDialogStyle);
        this.listener = listener;
    }

    private void onConfirmClick(View view) {
        dismiss();
        Listener listener = this.listener;
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
        Listener listener = this.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }

    public static void show(Activity activity, Listener listener) {
        new ConfirmDialog2(activity, listener).show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.confirm);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // These views exist only after show() triggers onCreate, so both fields stay null until
        // then.
        this.confirmView = (TextView) findViewById(R.id.rightButton);
        this.cancelView = (TextView) findViewById(R.id.leftButton);
        this.confirmView.setOnClickListener(view -> onConfirmClick(view));
        this.cancelView.setOnClickListener(view -> onCancelClick(view));
    }
}
