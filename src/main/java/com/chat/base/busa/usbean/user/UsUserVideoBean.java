/*
 * Wraps a list of UsUserVideoInfo items, which stays null until set.
 */
package com.chat.base.busa.usbean.user;

import java.util.List;

public class UsUserVideoBean {
    private List<UsUserVideoInfo> videos;

    public List<UsUserVideoInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<UsUserVideoInfo> videos) {
        this.videos = videos;
    }
}
