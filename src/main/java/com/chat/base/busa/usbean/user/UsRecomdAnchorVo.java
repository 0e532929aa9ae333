/*
 * Wraps a list of UsUserShow anchors; the getter returns the stored reference, which is null until
 * setAnchors runs.
 */
package com.chat.base.busa.usbean.user;

import com.chat.base.busa.usbean.home.UsUserShow;

import java.util.List;

public class UsRecomdAnchorVo {

    private List<UsUserShow> anchors;

    public List<UsUserShow> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<UsUserShow> anchors) {
        this.anchors = anchors;
    }
}
