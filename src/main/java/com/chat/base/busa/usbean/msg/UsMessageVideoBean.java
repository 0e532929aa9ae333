package com.chat.base.busa.usbean.msg;

import java.io.Serializable;

/**
 * A video played as an incoming call. Built from a UsCallVideoMessage or read with Gson from an
 * official message, and passed between the mock call screens as JSON. extra is the
 * UsMessageExtra JSON; playVoice 0 plays the video muted.
 */
public class UsMessageVideoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String resUrl;
    private int playVoice;
    private String extra;
    private String avatar;
    /**
     * A string, as the ringing screen parses it with Integer.parseInt.
     */
    private String age;
    private String nickName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public int getPlayVoice() {
        return playVoice;
    }

    public void setPlayVoice(int playVoice) {
        this.playVoice = playVoice;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
