/*
 * Holds country info: a country, its icon URL and region, and a list of UsCountryBean entries.
 */
package com.chat.base.busa.usbean.country;

import java.util.List;

public class UsCountryInfoVo {
    /**
     * Null until setCountries runs; the setter keeps the given list itself, not a copy, so outside
     * changes to it show here.
     */
    private List<UsCountryBean> countries;
    private String country;
    private String iconUrl;
    private String region;

    public List<UsCountryBean> getCountries() {
        return countries;
    }

    public String getCountry() {
        return country;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRegion() {
        return region;
    }

    public void setCountries(List<UsCountryBean> countries) {
        this.countries = countries;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
