/*
 * Holds one video's URL, cover URL and pixel size, and picks a play type from its aspect ratio.
 */
package com.chat.base.busa.usbean.user;

import java.io.Serializable;

/**
 * 用戶視頻信息
 */
public class UsUserVideoInfo implements Serializable {
    private String videoUrl;
    private String coverUrl;
    private int width;
    private int height;

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getHeight() {
        return height;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    // 1 when height / width is above 16:9, otherwise 2
    public int getVideoViewPlayType() {
        // The float cast keeps the division from being integer division. For example, width 720
        // and height 1600 give 2.22 > 1.78, which returns 1, while 1920 by 1080 gives 0.56, which
        // returns 2. With width 0, a positive height gives infinity and returns 1, while height 0
        // gives NaN, which fails the test and returns 2.
        if (((float) height / width - 16.0 / 9) > 0) {
            return 1;
        } else {
            return 2;
        }
    }

    public int getWidth() {
        return width;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
