/*
 * Rating prompt that back presses and outside taps cannot close. showIfNeeded shows it only for a
 * live activity with at least 30 likes, and show records the display time in MatchPrefs. Ratings
 * below 4 reveal a feedback field. Submit closes the dialog, thanks the user, writes 999 under
 * us_rating_dialog_count, and opens this app's store listing when the rating is 4 or more.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;

import app.chat.message.MatchPrefs;
import app.payment.AppUtils;
import app.router.ColorIds;
import app.router.LayoutIds2;
import app.router.StringIds;
import app.router.ViewIds;

public class RatingDialog extends Dialog {

    /**
     * Both views are assigned in onCreate, so they stay null until the dialog is first shown.
     */
    public AppCompatRatingBar ratingBar;
    public EditText feedbackEditText;

    public RatingDialog(Context context) {
        super(context, ColorIds.app_dialog);
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Example: 3.5 shows the field, while 4.0 hides it.
        if (rating < 4) {//评分小于4时填写反馈内容
            feedbackEditText.setVisibility(View.VISIBLE);
        } else {//评分不小于4时不填写反馈内容
            feedbackEditText.setVisibility(View.GONE);
        }
    }

    private void onSubmitClick(View view) {
        dismiss();
        AppUtils.showToast(getContext().getString(StringIds.thankYouToast));//显示提示
        // The count is written on every submit, whatever the rating.
        MatchPrefs.putInt(getContext(), "us_rating_dialog_count", 999);
        if (ratingBar.getRating() >= 4) {
            AppUtils.openStore(getContext(), getContext().getPackageName());
        }
    }

    private void onLaterClick(View view) {
        dismiss();
    }

    public static void showIfNeeded(Activity activity, long likedCount) {
        //检查活动是否处于销毁状态
        try {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            } else {
                // Example: 29 likes returns without showing anything, while 30 shows the dialog.
                if (likedCount < 30) {
                    return;
                }

                //星级评价界面
                show(activity);
            }
        } catch (Throwable e) {
            // Any exception from the checks or from show is printed and swallowed, so callers
            // never see it.
            e.printStackTrace();
        }
    }

    public static void show(Activity context) {
        // Stores the current time in milliseconds each time the dialog is shown this way.
        MatchPrefs.putLong(context, "us_rating_dialog_pop_today", System.currentTimeMillis());
        new RatingDialog(context).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.dialog_rating);//星级评价布局
        setCancelable(false);//设置是否可返回
        setCanceledOnTouchOutside(false);//无法点击外部退出
        feedbackEditText = (EditText) findViewById(ViewIds.feedbackInput);//填写反馈内容
        ratingBar = (AppCompatRatingBar) findViewById(ViewIds.ratingBar);//评分条
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> onRatingChanged(ratingBar, rating, fromUser));//监听评分变化
        AppCompatButton submitButton = (AppCompatButton) findViewById(ViewIds.submitButton);//提交按钮
        submitButton.setOnClickListener(v -> onSubmitClick(v));
        ImageView laterView = (ImageView) findViewById(ViewIds.laterButton);
        laterView.setOnClickListener(v -> this.onLaterClick(v));
    }
}
