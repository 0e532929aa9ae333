/*
 * Shows a confirm-style dialog with a positive and a negative text button; show builds it,
 * attaches the listener and displays it. Only the positive button reaches the listener, and both
 * buttons close the dialog.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chat.tump.busa.R;

public class ActionDialog extends Dialog {
    /**
     * May stay null; the positive handler checks before calling it.
     */
    public ActionListener listener;

    public ActionDialog(Context context) {
        super(context, R.style.gu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i2);

        TextView grantedTextView = findViewById(R.id.a3z);
        TextView cancelTextView = findViewById(R.id.a3c);
        grantedTextView.setOnClickListener(this::onPositiveClicked);
        cancelTextView.setOnClickListener(this::onNegativeClicked);
    }

    public static void show(Activity activity, ActionListener listener) {
        ActionDialog dialog = new ActionDialog(activity);
        dialog.setListener(listener);
        dialog.show();
    }

    public final void setListener(ActionListener listener) {
        this.listener = listener;
    }

    private void onNegativeClicked(View view) {
        dismiss();
    }

    /**
     * Notifies before dismissing; cancelling with the back key, which this dialog still allows,
     * skips the listener entirely.
     */
    private void onPositiveClicked(View view) {
        if (listener != null) {
            listener.onAction();
        }
        dismiss();
    }

    public interface ActionListener {
        void onAction();
    }
}
