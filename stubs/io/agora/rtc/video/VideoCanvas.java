// Stand-in for Agora RTC SDK 3.x io.agora.rtc.video.VideoCanvas (the SDK can't run here): the view, render mode and uid of a video binding.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    /** Scales the video to fill the view, cropping what overflows. */
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
