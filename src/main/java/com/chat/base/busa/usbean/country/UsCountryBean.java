/*
 * Holds a country's name, local name and icon URL.
 */
package com.chat.base.busa.usbean.country;

public class UsCountryBean {
    private String LocalName;
    private String name;
    private String iconUrl;

    public UsCountryBean() {
    }

    /**
     * Leaves LocalName null; only setLocalName fills it.
     */
    public UsCountryBean(String name,String iconUrl){
        this.name=name;
        this.iconUrl=iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalName() {
        return LocalName;
    }

    public String getName() {
        return name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLocalName(String localName) {
        // Assigns without this because the field LocalName and the parameter localName differ in
        // case.
        LocalName = localName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
