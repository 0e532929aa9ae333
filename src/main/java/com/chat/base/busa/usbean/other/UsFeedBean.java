/*
 * Holds one feed post's author profile, content, counters and resource URL as boxed fields with
 * getters and setters. An isExpanded flag is kept alongside the server data. The boxed fields stay
 * null until set, so callers that unbox them must handle missing values.
 */
package com.chat.base.busa.usbean.other;

public class UsFeedBean {
    private Integer age;

    private String avatar;

    private String content;

    private String country;

    private Integer followed;

    private Integer gender;

    private Long id;

    /**
     * Kept as a Long, so a count above Integer.MAX_VALUE fits without overflow; null means it was
     * never set.
     */
    private Long likedTimes;

    private String nickName;

    private Integer online;

    private Integer status;

    private Integer type;

    private Long uid;

    private String resUrl;

    /**
     * Static and non-final, so a single value of 2 is shared by every instance, and any assignment
     * changes it for all of them.
     */
    public static int GRID_NUM = 2;

    /**
     * Starts false on each new instance and changes only through setExpanded, separately from the
     * other fields.
     */
    private boolean isExpanded = false;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCountry() {
        return country;
    }

    public Integer getFollowed() {
        return followed;
    }

    public Integer getGender() {
        return gender;
    }

    public Long getId() {
        return id;
    }

    public Long getLikedTimes() {
        return likedTimes;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLikedTimes(Long likedTimes) {
        this.likedTimes = likedTimes;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
