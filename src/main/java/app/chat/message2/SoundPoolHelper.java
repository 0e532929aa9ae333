/*
 * Plays one short sound effect at the current media volume through a shared SoundPool. The nested
 * holder creates the shared instance on first getInstance, and the constructor builds the pool.
 * load must come before play, since play uses the soundId that load stores. release frees the pool
 * and nulls the field; play and pause then do nothing until load builds a new pool.
 */
package app.chat.message2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Singleton pattern implementation using a holder class.
 */
public final class SoundPoolHelper {
    public SoundPool soundPool;
    public int soundId = 0;

    /**
     * The JVM initializes this class on first access, so the shared instance is created lazily and
     * only once.
     */
    public static class SoundPoolHelperHolder {
        public static final SoundPoolHelper instance = new SoundPoolHelper();

        public static SoundPoolHelper getInstance() {
            return instance;
        }
    }


    /**
     * The constructor is public, so instances with their own pools can exist besides the shared
     * one.
     */
    public SoundPoolHelper() {
        initSoundPool();
    }

    public static SoundPoolHelper getInstance() {
        return SoundPoolHelperHolder.getInstance();
    }

    /**
     * Init SoundPool
     */
    public void initSoundPool() {
        //设置音频属性
        AudioAttributes attr = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        //设置音频池的属性
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attr)
                .setMaxStreams(5) // 最多同时播放 5 个音频流
                .build();
    }

    /**
     * Load audio
     */
    public void load(Context context, int soundResId) {
        // A pool released earlier is rebuilt here before loading.
        if (soundPool == null) initSoundPool();
        // Each call overwrites soundId, so only the most recent sound is played or unloaded.
        // Loading is asynchronous, and play before it completes may produce no sound.
        soundId = soundPool.load(context, soundResId, 1);
    }

    /**
     * Play audio
     */
    public void play(Context context) {
        if (soundPool == null) return;

        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //计算播放音量
        float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Scales playback to the music stream level, for example 6 of 15 gives 0.4; a muted stream
        // gives 0.
        float volume = streamVolume / maxVolume;

        //播放音效
        soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
    }

    /**
     * Release SoundPool
     */
    public void release() {
        if (soundPool == null) return;
        soundPool.autoPause(); // 暂停可能正在播放的任何流
        soundPool.unload(soundId); // 卸载声音
        soundPool.release();
        // Clearing the field is what isLoaded and the null checks in play and pause detect.
        soundPool = null;
    }


    /**
     * Check if SoundPool is loaded.
     *
     * @return boolean true if soundPool is not null
     */
    public boolean isLoaded() {
        // True whenever a pool exists, even if no sound has finished loading.
        return soundPool != null;
    }


    /**
     * Pause SoundPool
     */
    public void pause() {
        if (soundPool == null) return;
        // autoPause pauses every active stream of this pool, not only the current soundId.
        soundPool.autoPause(); // 暂停可能正在播放的任何流
    }


}
