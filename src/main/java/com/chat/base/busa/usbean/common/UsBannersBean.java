package com.chat.base.busa.usbean.common;

/**
 * A banner of the common data: its image and the page it opens.
 */
public class UsBannersBean {
    private String resUrl;
    private String pageUrl;

    public String getResUrl() {
        return resUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
