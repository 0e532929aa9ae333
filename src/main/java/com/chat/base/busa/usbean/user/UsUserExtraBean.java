/*
 * Holds a birthday as a primitive long, which reads 0 when unset, and an intro string that may be
 * null.
 */
package com.chat.base.busa.usbean.user;

public class UsUserExtraBean {

    private long birthday;
    private String intro;

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
