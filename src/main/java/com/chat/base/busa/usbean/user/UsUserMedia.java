/*
 * Holds one media item of a user: its key, type, resource URL, lock value and diamond count, as
 * nullable fields with getters and setters.
 */
package com.chat.base.busa.usbean.user;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户媒体文件
 */
public class UsUserMedia {
    private Integer diamonds;
    private Long id;
    private Integer locked;
    private String resUrl;
    private Integer type;

    /**
     * A single list shared by every instance and every caller in the process; this class declares
     * it but never adds to it.
     */
    public static final List<String> globalResUrls = new ArrayList<>();
    /**
     * This is static and not final, so a change made by any caller is seen everywhere it is read;
     * it starts at 3.
     */
    public static int GRID_NUM =3;

    public Integer getDiamonds() {
        return diamonds;
    }

    public Long getId() {
        return id;
    }

    public Integer getLocked() {
        return locked;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setDiamonds(Integer diamonds) {
        this.diamonds = diamonds;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocked(Integer locked) {
        this.locked = locked;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
