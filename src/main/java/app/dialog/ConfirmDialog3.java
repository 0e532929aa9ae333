/*
 * Non-cancelable confirmation dialog whose OK button closes it and then runs a
 * BlockUserDialog.SuccessCallback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.router.ColorIds;
import app.router.LayoutIds2;
import app.router.ViewIds;

public class ConfirmDialog3 extends Dialog {
    public ConfirmDialog3(Context context, BlockUserDialog.SuccessCallback successCallback) {
        super(context, ColorIds.app_dialog);
        setContentView(LayoutIds2.dialog_confirm);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        findViewById(ViewIds.okButton).setOnClickListener(v -> this.onConfirmClick(successCallback, v));
    }

    private void onConfirmClick(BlockUserDialog.SuccessCallback callback, View view) {
        // The dialog is dismissed before the callback runs; the callback must be non-null, since
        // it is called without a check.
        dismiss();
        callback.success();
    }
}
