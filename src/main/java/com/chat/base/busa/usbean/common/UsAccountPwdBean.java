package com.chat.base.busa.usbean.common;

/**
 * One saved account and its password, listed on the login screen.
 */
public class UsAccountPwdBean {
    private String account;
    private String password;

    public UsAccountPwdBean(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
