/*
 * Plays the video at a given URL once in a non-cancelable, screenshot-protected dialog sized by an
 * aspect choice, with a loading animation until playback begins. Finishing or failing playback
 * closes it while the activity is alive; confirm notifies the listener and closes, and dismiss
 * releases every Jzvd player and drops the activity and listener.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.cardview.widget.CardView;

import cn.jzvd.Jzvd;

import com.airbnb.lottie.LottieAnimationView;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.base.busa.usview.UsJZMediaExo;
import com.chat.base.busa.usview.UsJzStdAssert;
import com.chat.tump.busa.R;

public class VideoDialog extends Dialog {
    public CardView card;
    public UsJzStdAssert player;
    public LottieAnimationView loadingView;

    public Activity activity;
    public String videoUrl;
    public int ratio;
    public VideoListener listener;

    public VideoDialog(Activity context, String videoUrl, int ratio, VideoListener listener) {
        super(context, R.style.gt);
        this.activity = context;
        this.videoUrl = videoUrl;
        this.ratio = ratio;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 增加Window FLAG_SECURE
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.ja);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        card = findViewById(R.id.q_);
        player = findViewById(R.id.r9);
        loadingView = findViewById(R.id.f6);
        ViewGroup.LayoutParams params = card.getLayoutParams();
        // Only the height changes; the width from the inflated layout params is the input.
        params.height = computeHeight(params.width, ratio);
        card.setLayoutParams(params);

        UsImageLoadUtil.loadLottie(loadingView, R.raw.d);
        findViewById(R.id.a3m).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.qn).setOnClickListener(this::onConfirmClicked);

        loadingView.setVisibility(View.VISIBLE);
        setupPlayer();
    }

    /**
     * 计算出高
     */
    public int computeHeight(int currentWidth, int ratio) {
        // Multiplies first so integer division loses less: with width 300, ratio 1 gives 1200 /
        // 2.6 = 461 after truncation, any other ratio gives 1200 / 3 = 400.
        int scaled = currentWidth * 4;
        if (ratio == 1) {
            return (int) (scaled / 2.6);
        } else {
            return scaled / 3;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Jzvd.releaseAllVideos();
        // References are nulled after release so later player callbacks see a null activity and do
        // nothing.
        activity = null;
        listener = null;
    }

    public final void setupPlayer() {
        player.setUp(videoUrl, "", 0, UsJZMediaExo.class);
        Jzvd.setVideoImageDisplayType(2);
        // Looping is off so the player reaches completion, which closes the dialog.
        player.jzDataSource.looping = false;
        player.setEnabled(false);
        player.startVideo();
        player.setStateCallBack(new UsJzStdAssert.StateCallBack() {
            @Override
            public void onPlaying() {
                player.changeUiToPlayingClear();
                // Hides the loading animation only once frames are playing; the visibility set in
                // onCreate covers the wait.
                loadingView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onComplete() {
                // The liveness and isShowing checks keep a late callback from dismissing twice or
                // touching a dead activity.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }

            @Override
            public void onError() {
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    if (isShowing()) {
                        dismiss();
                    }

                }
            }
        });
    }

    public static void show(Activity activity, String videoUrl, int ratio, VideoListener listener) {
        new VideoDialog(activity, videoUrl, ratio, listener).show();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        // Notified before dismiss, which nulls the listener.
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }

    public interface VideoListener {
        void onClose();
    }
}
