/*
 * A text view that shows a running count of seconds. startTimer subscribes to an interval that
 * emits 0, 1, 2 and so on once per second, delivered on the main thread. onTick stores each count
 * through formatTime and shows it as AppUtils.formatDuration text, and stopTimer disposes the
 * subscription. Each call to startTimer begins counting again at 0.
 */
package com.chat.tump.busa.uviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;

import app.payment.AppUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Text view that shows the elapsed seconds of a running timer.
 */
@RemoteViews.RemoteView
public class UsChronometer extends AppCompatTextView {
    public Disposable timer;

    public long timeCount = 0L;

    public UsChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(AppUtils.formatDuration(0L));
    }

    /**
     * Time update callback
     */
    private void onTick(Long time) throws Exception {
        if (time == null) {
            return;
        }
        String timeText = formatTime(time);
        setText(timeText);
    }

    /**
     * Store the count and format it as text
     */
    public final String formatTime(Long count) {
        // Keeps the count as a side effect, so getTimeCount returns the value last shown.
        timeCount = count;
        return AppUtils.formatDuration(count);
    }

    public long getTimeCount() {
        return timeCount;
    }

    /**
     * Start the timer
     */
    public void startTimer() {
        // The first tick fires at once with 0, then one follows each second.
        timer = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTick);
    }

    /**
     * Stop the timer
     */
    public void stopTimer() {
        // The timer is null until startTimer has run.
        if (timer != null) {
            timer.dispose();
        }
    }
}
