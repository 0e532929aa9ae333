package app.chat.call;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;

import app.dialog.ContentDialog;
import app.payment.UserSession;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Calling dialog with the callee's avatar and an animated status line. It ignores keys and outside
 * touches, so it stays up until dismissCurrent.
 */
public class CallingDialogController {

    public ImageView backgroundImage;
    public ImageView avatarImage;
    public TextView statusText;
    public TextView hintText;

    public int dotIndex = 0;
    public ContentDialog dialog;

    public String calleeAvatarUrl;

    public Activity hostActivity;

    public CompositeDisposable disposables = new CompositeDisposable();

    public void show(Activity activity, String calleeAvatarUrl) {
        this.hostActivity = activity;
        this.calleeAvatarUrl = calleeAvatarUrl;
        dialog = new ContentDialog(activity, R.layout.ge, R.style.i6, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dlg, keyCode, event) -> true);

        bindViews(dialog.getContentView());

        // The dialog is built before this check. Only showing it depends on the activity being
        // non-null and alive.
        boolean activityAlive = activity != null && !activity.isFinishing() && !activity.isDestroyed();
        if (activityAlive) {
            dialog.show();
        }
    }

    public void dismissCurrent() {
        dismissDialog(dialog);
    }

    public void dismissDialog(Dialog dialog2) {
        // Timers are stopped even when there is no dialog to dismiss.
        disposables.clear();
        if (dialog2 == null) {
            return;
        }
        if (dialog2 != null && dialog2.isShowing()) {
            Activity host = hostActivity;
            if (host != null && !host.isFinishing() && !host.isDestroyed()) {
                try {
                    dialog2.cancel();
                    dialog2.dismiss();
                } catch (Exception ignored) {

                }
            }
        }
        // The activity reference is dropped after every dismiss, so show must run again before
        // reuse.
        hostActivity = null;
    }

    public final void startDotsAnimation() {
        dotIndex = 0;
        String[] dots = {".", "..", "...", ""};
        Disposable dotsTask = Flowable
                .d(
                        200L,
                        800L,
                        TimeUnit.MILLISECONDS
                )
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .m(count -> updateDots(dots, count));
        disposables.add(dotsTask);
    }

    private void updateDots(String[] dots, Long count) throws Exception {
        int index = dotIndex++ % dots.length;
        String dot = dots[index];
        statusText.setText(UsApplication.appContext.getString(R.string.pi) + dot);
    }

    public final void bindViews(View root) {
        backgroundImage = root.findViewById(R.id.fi);
        avatarImage = root.findViewById(R.id.fm);
        statusText = root.findViewById(R.id.a3o);
        hintText = root.findViewById(R.id.a3d);
        // The shared layout's cancel hint stays hidden in this dialog.
        hintText.setVisibility(View.GONE);

        UsImageLoadUtil.loadImage(hostActivity, calleeAvatarUrl, backgroundImage);
        UsImageLoadUtil.loadImage(hostActivity, UserSession.getInstance().getUserInfo().getAvatar(), avatarImage);

        startDotsAnimation();
    }
}
