/*
 * Shows a non-cancelable message about a count, picking one of three images by the count's size
 * and formatting the count into a string resource. The confirm button calls the optional listener
 * and then closes; show skips display entirely when the activity is finishing or destroyed.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.tump.busa.R;

public class CountDialog extends Dialog {
    public final Activity activity;
    public final int count;
    public CountListener listener;

    public CountDialog(Activity context, int count) {
        super(context, R.style.gu);
        this.activity = context;
        this.count = count;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hn);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView ivCount = findViewById(R.id.pi);
        TextView tvMessage = findViewById(R.id.a6_);
        // Buckets by digit count: below 10 one image, 10 to 99 another, 100 and up a third; for
        // example 42 lands in the middle branch, and negative counts fall into the first.
        if (count < 10) {
            ivCount.setImageResource(R.mipmap.c1);
        } else if (count < 100) {
            ivCount.setImageResource(R.mipmap.c2);
        } else {
            ivCount.setImageResource(R.mipmap.c3);
        }
        String content = activity.getString(R.string.q1, String.valueOf(count));
        tvMessage.setText(content);
        bindButton();
    }

    public final void bindButton() {
        findViewById(R.id.go).setOnClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public static void show(Activity activity, int count, CountListener listener) {
        // Showing a dialog on a finishing or destroyed activity fails, so the call quietly does
        // nothing then.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            CountDialog dialog = new CountDialog(activity, count);
            dialog.setListener(listener);
            dialog.show();
        }
    }

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    public interface CountListener {
        void onConfirm();
    }
}
