// Stand-in for VAP (com.tencent.qgame.animplayer.AnimView; the library is not served and decodes with MediaCodec/GL): renders nothing.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

/**
 * startPlay reports, on the main thread, config ready, start, one rendered frame and completion
 * for a readable file, or onFailed for a missing one. Nothing is drawn.
 */
public class AnimView extends FrameLayout {
    private static final int ERROR_FILE_NOT_READABLE = 10007;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAnimListener listener;
    private ScaleType scaleType = ScaleType.FIT_XY;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    public void setScaleType(ScaleType type) {
        this.scaleType = type;
    }

    public void supportMask(boolean isSupport, boolean isEdgeBlur) {
    }

    public void startPlay(File file) {
        handler.post(() -> {
            IAnimListener l = listener;
            if (l == null) {
                return;
            }
            if (file == null || !file.canRead()) {
                l.onFailed(ERROR_FILE_NOT_READABLE, "file not readable");
                return;
            }
            AnimConfig config = new AnimConfig();
            if (!l.onVideoConfigReady(config)) {
                return;
            }
            l.onVideoStart();
            l.onVideoRender(0, config);
            l.onVideoComplete();
            l.onVideoDestroy();
        });
    }
}
