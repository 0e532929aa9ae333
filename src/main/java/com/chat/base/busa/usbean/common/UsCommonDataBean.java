/*
 * Holds one response of shared data: banners, basic data, country info, gifts, product info and
 * user info, each set and read through plain accessors.
 */
package com.chat.base.busa.usbean.common;

import com.chat.base.busa.usbean.UsBasicData;
import com.chat.base.busa.usbean.country.UsCountryInfoVo;
import com.chat.base.busa.usbean.gift.UsGiftResource;
import com.chat.base.busa.usbean.paymsg.UsProductInfoVo;
import com.chat.base.busa.usbean.user.UsUserInfo;

import java.util.List;

/**
 * Every field is null until its setter runs; no constructor fills any of them.
 */
public class UsCommonDataBean {
    private List<UsBannersBean> banners;
    private UsBasicData basicData;
    private UsCountryInfoVo countryInfo;
    private List<UsGiftResource> gifts;
    private UsProductInfoVo productInfo;
    private UsUserInfo userInfo;

    public List<UsBannersBean> getBanners() {
        return banners;
    }

    public UsBasicData getBasicData() {
        return basicData;
    }

    public UsCountryInfoVo getCountryInfo() {
        return countryInfo;
    }

    public List<UsGiftResource> getGifts() {
        return gifts;
    }

    public UsProductInfoVo getProductInfo() {
        return productInfo;
    }

    public UsUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getBanners; setGifts works the same way.
     */
    public void setBanners(List<UsBannersBean> banners) {
        this.banners = banners;
    }

    public void setBasicData(UsBasicData basicData) {
        this.basicData = basicData;
    }

    public void setCountryInfo(UsCountryInfoVo countryInfo) {
        this.countryInfo = countryInfo;
    }

    public void setGifts(List<UsGiftResource> gifts) {
        this.gifts = gifts;
    }

    public void setProductInfo(UsProductInfoVo productInfo) {
        this.productInfo = productInfo;
    }

    public void setUserInfo(UsUserInfo userInfo) {
        this.userInfo = userInfo;
    }


}
