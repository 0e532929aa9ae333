/*
 * Carries one blacklist entry: the blocked user's id, nickname, avatar and a timestamp.
 */
package com.chat.base.busa.usbean.user;

public class UsBlackListInfo {

    private Long blackUid;
    private String nickName;
    private String avatar;
    /**
     * Unlike the boxed blackUid, timestamp is a primitive long, so an unset value reads as 0
     * rather than null.
     */
    private long timestamp;

    public Long getBlackUid() {
        return blackUid;
    }

    public void setBlackUid(Long blackUid) {
        this.blackUid = blackUid;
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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
