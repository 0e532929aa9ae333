/*
 * Holds one user's display data as a plain mutable bean; each private field has a matching getter
 * and setter that read or write it with no checks, and UsUserShowResult carries a list of these.
 */
package com.chat.base.busa.usbean.home;

public class UsUserShow {
    /**
     * Public, static and not final, so any code can reassign it, and every reader of
     * UsUserShow.GRID_NUM then sees the new value; it starts at 2.
     */
    public static int GRID_NUM = 2;
    /**
     * The boxed Integer and Long fields start as null, so a caller that unboxes getAge, getUid and
     * the like must check for null first.
     */
    private Integer age;
    private String avatar;
    private Integer chargePerMin;
    private String countryCode;
    /**
     * Unlike the other numeric fields this is a primitive int, so it reads 0 until set rather than
     * null, and setFollowed cannot store null.
     */
    private int followed;
    private Integer gender;
    private String nickName;
    private Integer online;
    private Long pageId;
    private String region;
    private Integer role;
    private Long uid;

    public Integer getAge() {
        return this.age;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public Integer getChargePerMin() {
        return this.chargePerMin;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public int getFollowed() {
        return this.followed;
    }

    public Integer getGender() {
        return this.gender;
    }

    public String getNickName() {
        return this.nickName;
    }

    public Integer getOnline() {
        return this.online;
    }

    public Long getPageId() {
        return this.pageId;
    }

    public String getRegion() {
        return this.region;
    }

    public Integer getRole() {
        return this.role;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChargePerMin(Integer chargePerMin) {
        this.chargePerMin = chargePerMin;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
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

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
