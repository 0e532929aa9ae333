/*
 * Holds profile and video data for a matched party, with plain getters and setters. The only field
 * with its own initial value is duration.
 */
package com.chat.base.busa.usbean.vcall;

public class UsMatchAnchorInfo {

    private Integer age;
    private String avatar;
    /**
     * A new instance reports 15 until setDuration is called, and the setter accepts any int,
     * including 0 or negative values.
     */
    private int duration=15;
    private Integer gender;
    private String nickName;
    /**
     * Boxed, unlike duration, so it reads null until set.
     */
    private Long uid;
    private String videoUrl;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getDuration() {
        return duration;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public Long getUid() {
        return uid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
