/*
 * Groups products into a diamond list and a VIP member list, and names one recommended product by
 * id. The id is a plain string; nothing here checks that it appears in either list.
 */
package com.chat.base.busa.usbean.paymsg;

import java.util.List;

public class UsProductInfoVo {

    private String recmdProductId;
    private List<UsProductInfo> diamonds;
    private List<UsProductInfo> vipMembers;


    public List<UsProductInfo> getDiamonds() {
        return diamonds;
    }

    public String getRecmdProductId() {
        return recmdProductId;
    }

    public List<UsProductInfo> getVipMembers() {
        return vipMembers;
    }

    public void setDiamonds(List<UsProductInfo> diamonds) {
        this.diamonds = diamonds;
    }

    public void setRecmdProductId(String recmdProductId) {
        this.recmdProductId = recmdProductId;
    }

    public void setVipMembers(List<UsProductInfo> vipMembers) {
        this.vipMembers = vipMembers;
    }
}
