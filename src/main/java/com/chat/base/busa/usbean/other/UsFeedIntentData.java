/*
 * Bundles a feed list with a selected index, a source type and a load-more flag. The static
 * strings and ints name the two source kinds.
 */
package com.chat.base.busa.usbean.other;

import java.util.ArrayList;
import java.util.List;

public class UsFeedIntentData {
    /**
     * Starts as an empty list, but setFeeds stores the given reference as-is. Null or a shared
     * list can replace it, and getFeeds returns that same live list.
     */
    private List<UsFeedBean> moments = new ArrayList<>();

    public static String mFromTypeOneEvent = "mFromTypeOneEvent";

    public static String mFromTypeAllEvent = "mFromTypeAllEvent";

    // 单个朋友发的帖子
    public static int mFromTypeOne = 1;

    // 所有客户端推荐帖子
    public static int mFromTypeAll = 0;

    /**
     * Defaults to 0, which equals mFromTypeAll until setFromType is called.
     */
    private int fromType;

    private int momentIndex;

    private boolean canLoadMore;

    public List<UsFeedBean> getFeeds() {
        return moments;
    }

    public void setFeeds(List<UsFeedBean> feeds) {
        this.moments = feeds;
    }

    public int getFeedIndex() {
        return momentIndex;
    }

    public void setFeedIndex(int feedIndex) {
        this.momentIndex = feedIndex;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getFromType() {
        return fromType;
    }
}
