/*
 * Holds one call history entry, with eleven boxed fields covering the caller and callee ids, the
 * other party's profile and the call timing. Each field has a plain getter and setter, and nothing
 * is validated or derived.
 */
package com.chat.base.busa.usbean.vcall;

public class UsCallRecord {

    private Integer age;
    private String avatar;
    /**
     * Both party ids are boxed Longs, so compare them with equals; == on two Long objects tests
     * identity.
     */
    private Long calleeId;
    private Long callerId;
    private String country;
    /**
     * Together with startTime, these are stored exactly as set, and no method here converts or
     * checks their units.
     */
    private Long duration;
    private Integer gender;
    private String nickName;
    /**
     * Boxed Integer that reads null until set; code unboxing it into an int throws in that case.
     */
    private Integer online;
    /**
     * Stored as given; nothing here orders or pages records by it.
     */
    private Long pageId;
    private Long startTime;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getCalleeId() {
        return calleeId;
    }

    public Long getCallerId() {
        return callerId;
    }

    public String getCountry() {
        return country;
    }

    public Long getDuration() {
        return duration;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getPageId() {
        return pageId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCalleeId(Long calleeId) {
        this.calleeId = calleeId;
    }

    public void setCallerId(Long callerId) {
        this.callerId = callerId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
