/*
 * Holds a list of UsUserMedia items; the list is null until setMedia is called.
 */
package com.chat.base.busa.usbean.user;

import java.util.List;

public class UsUserAlbumBean {

    private List<UsUserMedia> media;

    public List<UsUserMedia> getMedia() {
        return media;
    }

    public void setMedia(List<UsUserMedia> media) {
        this.media = media;
    }
}
