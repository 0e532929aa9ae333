/*
 * Holds one user's profile, VIP and spending fields as an ObjectBox entity. UsUserInfoCursor reads
 * every field through the getters when it stores the object. It then writes the key returned by
 * the store into the public id field, which the id getter in UsUserInfo_ also reads.
 */
package com.chat.base.busa.usbean.user;

import io.objectbox.annotation.Entity;

/**
 * 用户信息
 */
@Entity
public class UsUserInfo {
    /**
     * 用户ID，自增id
     */
    public long id;
    //昵称
    private String nickName;
    /**
     * The boxed fields from here down may be null. For a null one, put sends property id 0, so no
     * value goes with it.
     */
    private String avatar;
    private Integer gender;
    private Integer age;
    private Integer role;

    private Integer online;
    // vip会员
    private boolean vipMember;
    private Long balance;
    private String country;
    /**
     * This field is primitive, so unlike the boxed fields it is always written, as 0 when never
     * set; vipMember behaves the same way.
     */
    private long totalCost;
    private Long vipExpiredDate;
    /**
     * This is a separate nullable Long from the key id, and the cursor stores it under property id
     * 1.
     */
    private Long uid;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getBalance() {
        return balance;
    }

    public String getCountry() {
        return country;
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

    public Integer getRole() {
        return role;
    }

    public long getTotalCost() {
        return totalCost;
    }

    public Long getUid() {
        return uid;
    }

    public Long getVipExpiredDate() {
        return vipExpiredDate;
    }

    /**
     * The cursor calls this to store the flag as 1 or 0.
     */
    public boolean getVipMember() {
        return vipMember;
    }


    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setTotalCost(long totalCost) {
        this.totalCost = totalCost;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVipExpiredDate(Long vipExpiredDate) {
        this.vipExpiredDate = vipExpiredDate;
    }

    public void setVipMember(boolean vipMember) {
        this.vipMember = vipMember;
    }
}
