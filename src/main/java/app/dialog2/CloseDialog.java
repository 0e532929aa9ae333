/*
 * Displays a plain dialog whose single close view dismisses it; show creates and displays a fresh
 * instance each time.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chat.tump.busa.R;

public class CloseDialog extends Dialog {
    public CloseDialog(Context context) {
        super(context, R.style.gu);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hm);
        bindClose();
    }

    public final void bindClose() {
        // Must run after setContentView in onCreate, since the view is looked up in the inflated
        // layout.
        findViewById(R.id.ou).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public static void show(Context context) {
        new CloseDialog(context).show();
    }
}
