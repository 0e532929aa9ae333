/*
 * Holds a list of UsAccountPwdBean entries for registration content.
 */
package com.chat.base.busa.usbean.common;

import java.util.ArrayList;
import java.util.List;

public class UsRegisterContent {
    /**
     * Starts as an empty list, so the getter returns non-null unless the setter is passed null.
     */
    private List<UsAccountPwdBean> usAccountPwdBeanList = new ArrayList<>();

    public List<UsAccountPwdBean> getUsAccountPwdBeanList() {
        return usAccountPwdBeanList;
    }

    public void setUsAccountPwdBeanList(List<UsAccountPwdBean> usAccountPwdBeanList) {
        this.usAccountPwdBeanList = usAccountPwdBeanList;
    }
}
