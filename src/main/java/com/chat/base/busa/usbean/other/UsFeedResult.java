/*
 * Wraps a list of feed posts; the list is null until setFeeds is called.
 */
package com.chat.base.busa.usbean.other;

import java.util.List;

public class UsFeedResult {
    private List<UsFeedBean> feeds;

    public List<UsFeedBean> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<UsFeedBean> feeds) {
        this.feeds = feeds;
    }
}
