package com.chat.base.busa.usbean.msg;

/**
 * Written with Gson into the extra of the IM UserInfo that goes with each sent message.
 */
public class UsMessageExtraBean {
    private Integer age;

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }
}
