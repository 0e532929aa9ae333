/*
 * Plays one short sound through a shared SoundPool of up to five streams. loadSound stores the id
 * of the loaded sound, playSound plays it scaled by the current media volume, and release frees
 * the pool, after which playSound does nothing and isLoaded is false.
 */
package app.payment;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundPlayer {

    public SoundPool soundPool;
    /**
     * Only the most recent load is kept; playSound and release both use this id.
     */
    public int soundId = 0;

    public SoundPlayer() {
        initSoundPool();
    }

    public static class InstanceHolder {
        public static final SoundPlayer INSTANCE = new SoundPlayer();

        public static SoundPlayer getInstance() {
            return INSTANCE;
        }
    }

    public static SoundPlayer getInstance() {
        return SoundPlayer.InstanceHolder.getInstance();
    }

    public void initSoundPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build();
    }

    public void loadSound(Context context, int resId) {

        soundId = soundPool.load(context, resId, 1);
    }

    public void playSound(Context context) {
        if (soundPool == null) return;

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //按当前媒体音量占最大音量的比例播放
        float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: media volume 6 of a maximum 15 plays at 0.4 on both channels, with no loop and
        // at normal rate.
        float volumeRatio = streamVolumeCurrent / streamVolumeMax;
        soundPool.play(soundId, volumeRatio, volumeRatio, 1, 0, 1f);
    }

    /**
     * After release the pool is gone; initSoundPool must run again before loadSound.
     */
    public void release() {
        if (soundPool == null) return;

        soundPool.autoPause();
        soundPool.unload(soundId);
        soundPool.release();
        soundPool = null;
    }

    /**
     * True whenever the pool exists, whether or not a sound has finished loading.
     */
    public boolean isLoaded() {
        return soundPool != null;
    }
}
