package com.chat.base.busa.usbean.http;

/**
 * Plain bean with an appInfo string and two Integer codes, online and role; all three default to
 * null and are set and read without any validation.
 */
public class UsHeartbeatParams {
    private String appInfo;
    private Integer online;
    private Integer role;

    public String getAppInfo() {
        return this.appInfo;
    }

    public Integer getOnline() {
        return this.online;
    }

    public Integer getRole() {
        return this.role;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRole(Integer role) {
        this.role = role;
    }
}
