/*
 * An ObjectBox entity holding one uid string; an id of 0 lets put assign a new id.
 */
package com.chat.base.busa.usbean.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class UsViolationUserInfo {
    @Id
    public long id = 0;
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
