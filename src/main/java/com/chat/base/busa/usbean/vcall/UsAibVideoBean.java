/*
 * Holds the data for one video entry in twelve private fields, each read and written through its
 * own getter and setter, with no validation. No method calls another, so the setters may run in
 * any order. A setter stores the reference it is given, and a field never set keeps its Java
 * default.
 */
package com.chat.base.busa.usbean.vcall;

public class UsAibVideoBean {
    private Integer age;
    private String answerItem1;
    private String answerItem2;
    /**
     * Boxed, like every field except showType, so it reads null until set, and unboxing that null
     * into an int throws NullPointerException.
     */
    private Integer answerNeeded;
    private String avatar;
    private Integer gender;
    private String nickName;
    private String replyItem1;
    private String replyItem2;
    /**
     * Primitive int, so an instance whose setter was never called reports 0 rather than null.
     */
    private int showType;
    /**
     * Boxed Long, so code comparing it with == checks object identity, not value; use equals or
     * unbox first.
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

    public int getShowType() {
        return showType;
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

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
