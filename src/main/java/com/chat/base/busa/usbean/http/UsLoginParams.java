package com.chat.base.busa.usbean.http;

/**
 * Gathers the fields a login request may carry in one mutable bean: uid, openId, token, password
 * and nickName, the client values lang and osInfo, and two Integer codes, optType and source.
 * Nothing in this class ties the fields together, so which ones must be filled is decided by the
 * code that builds it.
 */
public class UsLoginParams {
    private String lang;
    private String nickName;
    private String openId;
    private Integer optType;
    private String osInfo;
    private String password;
    private Integer source;
    private String token;
    /**
     * A boxed Long, so an unset uid is null; unboxing getUid into a long without a check throws
     * NullPointerException.
     */
    private Long uid;

    public String getLang() {
        return this.lang;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getOpenId() {
        return this.openId;
    }

    public Integer getOptType() {
        return this.optType;
    }

    public String getOsInfo() {
        return this.osInfo;
    }

    public String getPassword() {
        return this.password;
    }

    public Integer getSource() {
        return this.source;
    }

    public String getToken() {
        return this.token;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOptType(Integer optType) {
        this.optType = optType;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
