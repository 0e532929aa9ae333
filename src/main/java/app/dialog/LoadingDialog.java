/*
 * Shows a non-cancelable loading dialog with a message line, placed on screen through its window
 * gravity.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.R;

public class LoadingDialog extends Dialog {
    public TextView message;
    /**
     * Read only in onCreate, so it must be set before the first show() to decide the message
     * view's visibility.
     */
    public boolean onlyIcon = false;

    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    /**
     * message is assigned in onCreate, so call this only after show() has created the view.
     */
    public void setMessage(String text) {
        this.message.setText(text);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.loadingView);
        TextView textView = (TextView) findViewById(R.id.message);
        this.message = textView;
        textView.setVisibility(this.onlyIcon ? 8 : 0);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = 17;
        window.setAttributes(attributes);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
