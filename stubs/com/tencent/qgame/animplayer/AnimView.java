// Stand-in for VAP's com.tencent.qgame.animplayer.AnimView (VAP is not served; it decodes with MediaCodec and draws with GL): decodes nothing, draws nothing, and reports the play to its listener.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

/**
 * startPlay answers on the view's thread, after the call returns: a missing or unreadable file
 * gets onFailed; a readable one gets onVideoConfigReady, and if that returns true, onVideoStart,
 * onVideoComplete and onVideoDestroy, as a play of no frames would.
 */
public class AnimView extends FrameLayout {
    /** VAP's error type for a file that can't be opened. */
    public static final int REPORT_ERROR_TYPE_FILE_ERROR = 10007;

    private IAnimListener animListener;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private boolean supportMask;
    private boolean maskEdgeBlur;
    private boolean running;

    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener listener) {
        this.animListener = listener;
    }

    public void setScaleType(ScaleType type) {
        this.scaleType = type;
    }

    public void supportMask(boolean isSupport, boolean isEdgeBlur) {
        this.supportMask = isSupport;
        this.maskEdgeBlur = isEdgeBlur;
    }

    public boolean isRunning() {
        return running;
    }

    public void startPlay(File file) {
        running = true;
        post(() -> play(file));
    }

    private void play(File file) {
        IAnimListener listener = animListener;
        if (!running) {
            return;
        }
        if (file == null || !file.isFile() || !file.canRead()) {
            running = false;
            if (listener != null) {
                listener.onFailed(REPORT_ERROR_TYPE_FILE_ERROR, "0x7 file can't read");
            }
            return;
        }
        if (listener != null && !listener.onVideoConfigReady(new AnimConfig())) {
            running = false;
            return;
        }
        running = false;
        if (listener != null) {
            listener.onVideoStart();
            listener.onVideoComplete();
            listener.onVideoDestroy();
        }
    }
}
