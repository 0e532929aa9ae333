package com.chat.base.busa.usbean.vcall;

/**
 * The caller's profile and the callee's token, sent as Gson JSON in the call invitation's
 * content. age and gender are boxed: the receiver substitutes defaults when they are absent.
 */
public class UsCallInvitation {
    private String calleeToken;
    private Integer age;
    private String avatar;
    private Integer gender;
    private String nickName;

    public String getCalleeToken() {
        return calleeToken;
    }

    public void setCalleeToken(String calleeToken) {
        this.calleeToken = calleeToken;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
