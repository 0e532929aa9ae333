package com.chat.base.busa.usbean.http;

/**
 * Holds five user info values: avatar, intro and nickName as strings, gender as Integer and
 * birthday as Long. Each is null until set, and the accessors neither check nor convert.
 */
public class UsUserInfoParams {
    private String avatar;
    /**
     * A boxed Long, so an unset birthday reads as null rather than 0.
     */
    private Long birthday;
    private Integer gender;
    private String intro;
    private String nickName;

    public String getAvatar() {
        return this.avatar;
    }

    public Long getBirthday() {
        return this.birthday;
    }

    public Integer getGender() {
        return this.gender;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
