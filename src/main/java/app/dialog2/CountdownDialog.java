/*
 * Shows a caller-chosen layout over a transparent background and closes itself after a given
 * number of seconds. An RxJava timer started in onCreate is held in a CompositeDisposable, and
 * dismiss clears both the activity reference and that container, disposing the timer so it cannot
 * fire later.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.chat.tump.busa.R;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CountdownDialog extends Dialog {
    public final int layoutId;
    public final int seconds;
    public Activity activity;
    public CompositeDisposable disposables = new CompositeDisposable();

    public CountdownDialog(Activity context, int layoutId, int seconds) {
        super(context, R.style.gu);
        this.activity = context;
        this.layoutId = layoutId;
        this.seconds = seconds;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
        // The null check turns the timer cleanup in a second dismiss call into a no-op instead of
        // a failure on the cleared container.
        if (disposables!=null) {
            disposables.clear();
            disposables = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Closes the dialog on the main thread once the timer fires
        Disposable d = Flowable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ticks -> {
                    // Skips the dismiss if the activity is gone or was already released by an
                    // earlier dismiss.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        dismiss();
                    }
                });
        disposables.add(d);
    }
}
