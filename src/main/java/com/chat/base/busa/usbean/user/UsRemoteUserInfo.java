/*
 * An ObjectBox entity storing three strings, uid, nickName and avatar, beside its own id. The id
 * is 0 until put stores the object and assigns one, and nothing here ties that id to uid.
 */
package com.chat.base.busa.usbean.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class UsRemoteUserInfo {
    @Id
    public long id = 0;
    private String uid;
    private String nickName;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
