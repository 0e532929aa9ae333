/*
 * Keeps one SoundPool and the ID of the last loaded sound, and plays it at the music stream's
 * current volume. The holder class creates the shared instance on first getInstance, and the
 * constructor builds the pool. load stores the soundId that play and release use, so it must run
 * first. After release nulls the pool, play and pause return early until load builds a new one.
 */
package app.chat.message2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Singleton pattern implementation using a holder class.
 */
public final class SoundPoolPlayer {
    public SoundPool soundPool;
    public int soundId = 0;

    /**
     * Class initialization on first access makes the shared instance lazy and creates it exactly
     * once.
     */
    public static class SoundPoolPlayerHolder {
        public static final SoundPoolPlayer instance = new SoundPoolPlayer();

        public static SoundPoolPlayer getInstance() {
            return instance;
        }
    }


    /**
     * Public, so callers can still create separate instances, each with its own pool.
     */
    public SoundPoolPlayer() {
        initSoundPool();
    }

    public static SoundPoolPlayer getInstance() {
        return SoundPoolPlayerHolder.getInstance();
    }

    //初始化SoundPool
    public void initSoundPool() {
        //设置音频属性
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        //将其作为参数构造SoundPool
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes) // 设置音效池的属性
                .setMaxStreams(5) // 设置最多可容纳 5 个音频流
                .build();
    }

    /**
     * 释放所占用的资源
     */
    public void release() {
        if (soundPool == null) return;
        soundPool.autoPause(); // 暂停可能正在播放的任何流
        soundPool.unload(soundId); // 卸载特定资源 ID 的资源
        soundPool.release();
        // The null field is the state that isLoaded, play and pause check; load builds a new pool
        // from it.
        soundPool = null;
    }

    /**
     * Load audio
     */
    public void load(Context context, int soundResId) {
        // Rebuilds a pool that release cleared, so load also works after release.
        if (soundPool == null) initSoundPool();
        // Overwrites soundId, so a second load replaces the sound that play and release act on.
        // The load itself completes asynchronously.
        soundId = soundPool.load(context, soundResId, 1);
    }

    //播放声音
    public void play(Context context) {
        if (soundPool == null) return;

        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float streamVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The ratio maps the stream level to SoundPool's 0–1 range, for example level 10 of 15
        // gives about 0.67.
        float maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //计算得到播放音量
        float volume = streamVolume / maxVolume;

        //播放音效
        //第二个和第三个参数是左右声道的音量，0-1之间
        //第四个参数是音频流的优先级
        //第五个参数指定循环次数，0代表只播放一次
        //第六个参数是播放速度，1.0为正常速度
        soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
    }

    /**
     * Check if SoundPool is loaded.
     *
     * @return boolean true if soundPool is not null
     */
    public boolean isLoaded() {
        // Reports only that a pool exists, not that the loaded sound is ready to play.
        return soundPool != null;
    }


    /**
     * Pause SoundPool
     */
    public void pause() {
        if (soundPool == null) return;
        // Pauses every active stream of the pool; nothing here resumes them.
        soundPool.autoPause(); // 暂停可能正在播放的任何流
    }


}
