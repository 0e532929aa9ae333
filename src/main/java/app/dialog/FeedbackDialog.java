/*
 * Asks the user for a feedback reason in a non-cancelable dialog. Each of the three reason buttons
 * closes the dialog, posts a UsFeedBackInfoData on the "us_message_qa_click" bus after 200 ms and
 * finishes the Activity. The cancel and later buttons only close it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chat.base.busa.usbean.msg.UsFeedBackInfoData;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.router.ViewIds;
import app.router.LayoutIds2;
import app.router.ColorIds;

public class FeedbackDialog extends Dialog {
    public Activity activity;
    /**
     * Reason codes sent with the feedback: 0 and 1 go with type 4, and -1 goes with type 2. They
     * are public static and mutable, so a change applies to every later post.
     */
    public static int reasonA = 0;
    public static int reasonB = 1;
    public static int reasonC = -1;

    public FeedbackDialog(Activity activity) {
        super(activity, ColorIds.resourceIdC);
        this.activity = activity;
    }

    private void onReasonAClick(View v) {
        dismiss();
        postFeedback(activity, 4, reasonA);
    }

    private void onReasonBClick(View v) {
        dismiss();
        postFeedback(activity, 4, reasonB);
    }

    private void onReasonCClick(View v) {
        dismiss();
        postFeedback(activity, 2, reasonC);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onLaterClick(View v) {
        dismiss();
    }

    public static void showFeedback(Activity activity) {
        FeedbackDialog dialog = new FeedbackDialog(activity);
        dialog.show();
    }

    public static void postFeedback(Activity activity, int feedbackType, int reason) {
        UsFeedBackInfoData feedbackInfo = new UsFeedBackInfoData(feedbackType, reason);
        // postDelay delivers after 200 ms, so the event still goes out after activity.finish on
        // the next line.
        LiveEventBus.get("us_message_qa_click", UsFeedBackInfoData.class).postDelay(feedbackInfo, 200L);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.layoutFeedback);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(ViewIds.viewIdLowerM).setOnClickListener(this::onReasonAClick);
        findViewById(ViewIds.viewIdLowerN).setOnClickListener(this::onReasonBClick);
        findViewById(ViewIds.viewIdLowerO).setOnClickListener(this::onReasonCClick);
        findViewById(ViewIds.viewIdL0).setOnClickListener(this::onCancelClick);
        findViewById(ViewIds.viewIdLowerY).setOnClickListener(this::onLaterClick);

        TextView viewA = findViewById(ViewIds.viewIdLowerV0);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // re-enabled after it; swapping the two calls would drop it.
        viewA.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewA.getPaint().setAntiAlias(true);

        TextView viewB = findViewById(ViewIds.viewIdLowerW0);
        viewB.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewB.getPaint().setAntiAlias(true);

        TextView viewC = findViewById(ViewIds.viewIdLowerX0);
        viewC.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewC.getPaint().setAntiAlias(true);

    }

}
