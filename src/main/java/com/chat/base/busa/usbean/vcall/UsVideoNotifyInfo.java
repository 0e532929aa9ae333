/*
 * Holds the details carried by a video notification in twelve boxed fields, each with a plain
 * getter and setter. Its fields match UsAibVideoBean's except that avatarFrameId takes the place
 * of showType. No method checks or derives a value, so any field may be null.
 */
package com.chat.base.busa.usbean.vcall;

public class UsVideoNotifyInfo {

    private Integer age;
    private String answerItem1;
    private String answerItem2;
    /**
     * Boxed Integer, so a missing value reads null; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer answerNeeded;
    private String avatar;
    /**
     * Kept as a String, unlike the numeric uid, and stored exactly as given.
     */
    private String avatarFrameId;
    private Integer gender;
    private String nickName;
    private String replyItem1;
    private String replyItem2;
    /**
     * Boxed Long, so compare it with equals rather than ==, which tests object identity.
     */
    private Long uid;
    private String videoUrl;

    public Integer getAge() {
        return age;
    }

    public String getAnswerItem1() {
        return answerItem1;
    }

    public String getAnswerItem2() {
        return answerItem2;
    }

    public Integer getAnswerNeeded() {
        return answerNeeded;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReplyItem1() {
        return replyItem1;
    }

    public String getReplyItem2() {
        return replyItem2;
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

    public void setAnswerItem1(String answerItem1) {
        this.answerItem1 = answerItem1;
    }

    public void setAnswerItem2(String answerItem2) {
        this.answerItem2 = answerItem2;
    }

    public void setAnswerNeeded(Integer answerNeeded) {
        this.answerNeeded = answerNeeded;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReplyItem1(String replyItem1) {
        this.replyItem1 = replyItem1;
    }

    public void setReplyItem2(String replyItem2) {
        this.replyItem2 = replyItem2;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
