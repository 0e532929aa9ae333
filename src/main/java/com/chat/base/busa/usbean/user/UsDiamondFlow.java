/*
 * Describes one diamond flow record: a category id, a diamond amount, a direction, a finish time,
 * a page id and a title, each nullable because every field is a reference type.
 */
package com.chat.base.busa.usbean.user;

import java.util.Map;

public class UsDiamondFlow {

    private String categoryId;
    private Integer diamond;
    private Integer direction;
    private Long finishedTime;
    private Long pageId;
    private String title;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public Long getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(Long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * cateMap is static and public, so one map is shared by every UsDiamondFlow and by any code
     * that assigns it; this class never fills it, so it stays null until set.
     */
    public static Map<String, String> cateMap;

}
