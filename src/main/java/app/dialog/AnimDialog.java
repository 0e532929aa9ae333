/*
 * Plays a pre-downloaded animation file in a full-screen, dimmed dialog that the user cannot
 * cancel. The static create checks the Activity and looks the file up under the cache's download
 * folder. Calling show then triggers onCreate, which binds the AnimView, installs the listener,
 * starts playback and subscribes to the "us_gift_dialog_dismiss" bus event. The dialog closes when
 * playback completes, when playback throws, or when that event arrives. dismiss then unsubscribes
 * and clears animView and activity, so those fields can only be used between onCreate and dismiss.
 */
package app.dialog;

import android.view.ViewGroup;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import app.router.ViewIds;
import app.router.LayoutIds2;
import app.router.ColorIds;

import java.io.File;

public class AnimDialog extends Dialog {

    public AnimView animView;
    public Activity activity;
    public final String filePath;
    /**
     * Kept as one instance so that dismiss removes exactly the observer that onCreate registered;
     * a fresh method reference would not match it.
     */
    private final Observer<Object> dismissObserver = this::onDismissEvent;

    public AnimDialog(Activity activity, String filePath) {
        super(activity, ColorIds.resourceIdD);
        this.activity = activity;
        this.filePath = filePath;
    }

    public static AnimDialog create(Activity activity, String animResource) {
        // Returns null for a finishing or destroyed Activity or for a missing file, so callers
        // must check the result and call show themselves.
        if (activity.isFinishing() || activity.isDestroyed()) return null;
        String path = resolveAnimFile(activity, animResource);
        if (TextUtils.isEmpty(path)) return null;
        AnimDialog dialog = new AnimDialog(activity, path);
        return dialog;
    }

    // Path of the animation in the cache's download folder, or "" if it is not there
    public static String resolveAnimFile(Context context, String animResource) {
        File cacheRoot = context.getCacheDir();
        if (cacheRoot == null) {
            return "";
        } else {
            File animDir = new File(cacheRoot, "download");
            // A missing folder is created and the lookup fails at once, so on a fresh cache the
            // first call always returns an empty string.
            if (!animDir.exists()) {
                animDir.mkdirs();
                return "";
            } else {
                // For example, resource "gift.mp4" resolves to <cacheDir>/download/gift.mp4, and
                // that path is returned only if the file exists.
                String fullPath = animDir.getAbsolutePath() + File.separator + animResource;
                File file = new File(fullPath);
                return !file.exists() ? "" : fullPath;
            }
        }
    }

    private void onDismissEvent(Object msg) {
        dismiss();
    }

    public Activity getActivity() {
        return activity;
    }

    public final void setupAnimListener() {
        // Only onVideoComplete closes the dialog. The other callbacks leave it open, and
        // onVideoConfigReady returns true.
        animView.setAnimListener(new IAnimListener() {
            @Override
            public void onVideoComplete() {
                dismiss();
            }

            @Override
            public void onVideoRender(int i, AnimConfig animFrame) {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public boolean onVideoConfigReady(AnimConfig animFrame) {
                return true;
            }

            @Override
            public void onFailed(int i, String s) {
            }

            @Override
            public void onVideoDestroy() {
            }

        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unsubscribing here covers every close path: completion, a playback error and the bus
        // event itself.
        LiveEventBus.get("us_gift_dialog_dismiss").removeObserver(dismissObserver);
        this.animView = null;
        activity = null;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void playAnimation() {
        try {
            File file = new File(filePath);
            // animView is set only in onCreate, so this must run after the dialog is shown. Any
            // exception from startPlay closes the dialog instead of propagating.
            animView.startPlay(file);
        } catch (Exception e) {
            dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.layoutAnim);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims whatever lies behind the transparent full-screen window to 40%. The dim takes
        // effect only with FLAG_DIM_BEHIND, which is added next.
        layoutParams.dimAmount = 0.4F;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        animView = findViewById(ViewIds.viewIdW);
        animView.setScaleType(ScaleType.FIT_CENTER);
        animView.supportMask(true, true);
        // The listener is installed before playback starts so that onVideoComplete is not missed.
        setupAnimListener();
        playAnimation();
        // Registered after playback starts. The cast requires the Activity to be a LifecycleOwner,
        // and that lifecycle also ends the observation.
        LiveEventBus.get("us_gift_dialog_dismiss").observe((LifecycleOwner) activity, dismissObserver);

    }

}
