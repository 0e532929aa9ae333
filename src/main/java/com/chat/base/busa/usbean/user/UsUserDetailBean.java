/*
 * ObjectBox entity holding a user's profile: uid, nickname, age, gender, intro, followed and
 * online values, fan count, region, country code, feeds and album URLs. UsUserDetailBeanCursor
 * stores the scalar and string fields and skips each one that is null.
 */
package com.chat.base.busa.usbean.user;

import com.chat.base.busa.usbean.other.UsFeedBean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.List;

@Entity
public class UsUserDetailBean {

    /**
     * The store uses id as the key: 0 marks an object not yet stored, and
     * UsUserDetailBeanCursor.put writes the assigned key back here.
     */
    @Id
    public long id;

    /**
     * Boxed fields let the cursor tell an unset value from zero: a null uid or age is left out of
     * the stored record instead of being written as 0.
     */
    private Long uid;
    private String nickName;
    private Integer age;
    private Integer gender;
    private String intro;
    private Integer followed;
    private Long fansNumber;
    private Integer online;

    private String region;
    private String countryCode;

    /**
     * UsUserDetailBeanCursor.put never writes feeds or albumResUrls, and UsUserDetailBean_ lists
     * no property for either of them.
     */
    private List<UsFeedBean> feeds;

    private List<String> albumResUrls;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Integer getFollowed() {
        return followed;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public Long getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(Long fansNumber) {
        this.fansNumber = fansNumber;
    }

    public List<UsFeedBean> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<UsFeedBean> feeds) {
        this.feeds = feeds;
    }

    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public List<String> getAlbumResUrls() {
        return albumResUrls;
    }

    public void setAlbumResUrls(List<String> albumResUrls) {
        this.albumResUrls = albumResUrls;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
