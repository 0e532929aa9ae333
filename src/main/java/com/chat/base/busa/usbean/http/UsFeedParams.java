package com.chat.base.busa.usbean.http;

/**
 * Mutable bean with two strings, content and resUrl, and two Integer codes, role and type; the
 * setters store values without checks, and any field not set stays null.
 */
public class UsFeedParams {
    private String content;
    private String resUrl;
    private Integer role;
    private Integer type;

    public String getContent() {
        return this.content;
    }

    public String getResUrl() {
        return this.resUrl;
    }

    public Integer getRole() {
        return this.role;
    }

    public Integer getType() {
        return this.type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
