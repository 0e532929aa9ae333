/*
 * Plays voice messages through a single MediaPlayer held by one shared instance, and reports
 * start, progress, completion, stop and errors to a VoicePlayListener. play stops whatever is
 * playing, then creates a new player, prepares it asynchronously and starts it once it is
 * prepared. The completion callback, the error callback and stop all end in release, which clears
 * the player, uri, listener and any pending progress report. Progress reports run on the main
 * thread through one Handler.
 */
package app.busa.chat.ui.message2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.chat.tump.busa.uviews.VoicePlayListener;

/**
 * Plays one voice message at a time. Starting another playback stops the current one first (its
 * listener gets onPlayStop). Progress is reported every 500 ms while the listener is active.
 */
public final class VoicePlayer {
    private static final long PROGRESS_INTERVAL_MS = 500;
    private static final VoicePlayer INSTANCE = new VoicePlayer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Uri currentUri;
    private VoicePlayListener currentListener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends once the player is released, the listener is cleared, or the listener
            // reports itself inactive; the task is rescheduled only after this check passes.
            if (player == null || currentListener == null || !currentListener.isActive()) {
                return;
            }
            try {
                currentListener.onProgress(currentUri, player.getDuration(), player.getCurrentPosition());
            } catch (IllegalStateException ignored) {
                return;
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private VoicePlayer() {
    }

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    public void play(Context context, Uri uri, VoicePlayListener listener) {
        // Stopping first lets the previous listener get onPlayStop before the uri and listener
        // fields are overwritten.
        stop();
        currentUri = uri;
        currentListener = listener;
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        mediaPlayer.setOnPreparedListener(mp -> {
            // Callbacks from a player that is no longer the current one are ignored.
            if (mp != player) {
                return;
            }
            mp.start();
            listener.onPlayStart(uri);
            handler.post(progressTask);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mp != player) {
                return;
            }
            release();
            // Uses the listener captured by this call, because release has already set
            // currentListener to null.
            listener.onPlayComplete(uri);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mp == player) {
                release();
                listener.onError();
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        });
        try {
            // Only the application context is handed to the player.
            mediaPlayer.setDataSource(context.getApplicationContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            // If setDataSource or prepareAsync fails, only onError is reported; this listener gets
            // no onPlayStop.
            listener.onError();
        }
    }

    /** Stops the current playback, if any, and tells its listener onPlayStop. */
    public void stop() {
        if (player == null) {
            return;
        }
        // Both are copied before release, which sets the fields to null.
        VoicePlayListener listener = currentListener;
        Uri uri = currentUri;
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        release();
        if (listener != null) {
            listener.onPlayStop(uri);
        }
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        currentListener = null;
        currentUri = null;
    }
}
