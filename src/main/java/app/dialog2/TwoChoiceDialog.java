/*
 * Asks the user to pick one of two options in a dialog that cannot be cancelled, so the user
 * closes it only with one of the buttons. Each button dismisses first and then calls its own
 * listener method, if a listener is set.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chat.tump.busa.R;

public class TwoChoiceDialog extends Dialog {
    public TwoChoiceListener listener;

    public TwoChoiceDialog(Context context) {
        super(context, R.style.gu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j_);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.gu).setOnClickListener(this::onFirstClicked);
        findViewById(R.id.gv).setOnClickListener(this::onSecondClicked);
    }

    private void onSecondClicked(View view) {
        // Dismissing first is harmless because dismiss is not overridden here and keeps the
        // listener, so the callback still runs.
        dismiss();
        if (listener != null) {
            listener.onSecondChosen();
        }
    }

    private void onFirstClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onFirstChosen();
        }
    }

    public static void show(Context context, TwoChoiceListener listener) {
        TwoChoiceDialog dialog = new TwoChoiceDialog(context);
        dialog.setListener(listener);
        dialog.show();
    }

    public void setListener(TwoChoiceListener listener) {
        this.listener = listener;
    }

    public interface TwoChoiceListener {
        void onFirstChosen();

        void onSecondChosen();
    }
}
