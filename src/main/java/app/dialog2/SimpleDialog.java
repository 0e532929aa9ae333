/*
 * Shows a fixed-layout notice that cannot be cancelled by back key or outside tap, so its one
 * button is the only way for the user to close it.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.chat.tump.busa.R;

public class SimpleDialog extends Dialog {
    public SimpleDialog(Activity context) {
        super(context, R.style.gu);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hl);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindButton();
    }

    public final void bindButton() {
        findViewById(R.id.go).setOnClickListener(this::onButtonClicked);
    }

    private void onButtonClicked(View view) {
        dismiss();
    }

    public static void show(Activity activity) {
        // Skips display when the activity is finishing or destroyed, where showing a dialog would
        // fail.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            new SimpleDialog(activity).show();
        }
    }
}
