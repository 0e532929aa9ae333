package com.chat.base.busa.usview;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The video view of the call, match and recharge screens: a JzvdStd that reports playing,
 * completion and errors to one callback and can play with or without sound.
 */
public class UsJzStdAssert extends JzvdStd {

    private StateCallBack stateCallBack;
    /** 0 plays muted; any other value plays with sound. Applied whenever playback starts. */
    private int audio = 1;

    public UsJzStdAssert(Context context) {
        super(context);
    }

    public UsJzStdAssert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateCallBack(StateCallBack callBack) {
        this.stateCallBack = callBack;
    }

    public void setAudio(int audio) {
        this.audio = audio;
        if (mediaInterface != null) {
            float volume = audio == 0 ? 0f : 1f;
            mediaInterface.setVolume(volume, volume);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        setAudio(audio);
        if (stateCallBack != null) {
            stateCallBack.onPlaying();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (stateCallBack != null) {
            stateCallBack.onComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (stateCallBack != null) {
            stateCallBack.onError();
        }
    }

    public interface StateCallBack {
        void onPlaying();

        void onComplete();

        void onError();
    }
}
