/*
 * Non-cancelable confirmation dialog whose single button closes it and then runs the given
 * SuccessCallback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.dialog.BlockUserDialog.SuccessCallback;
import app.router.ColorIds;
import app.router.LayoutIds2;
import app.router.ViewIds;

public class ConfirmDialog extends Dialog {


    public ConfirmDialog(Context context, SuccessCallback successCallback) {
        super(context, ColorIds.resourceIdC);
        // The layout is set in the constructor rather than in onCreate, so bindConfirmButton can
        // find its button before show is called.
        setContentView(LayoutIds2.layoutConfirm);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        bindConfirmButton(successCallback);
    }

    private void onConfirmClick(SuccessCallback successCallback, View view) {
        // Dismisses before calling back, so the callback runs with the dialog already closed.
        dismiss();
        successCallback.success();
    }

    public final void bindConfirmButton(SuccessCallback callback) {
        findViewById(ViewIds.viewIdLowerJ).setOnClickListener(v -> onConfirmClick(callback, v));
    }


}
