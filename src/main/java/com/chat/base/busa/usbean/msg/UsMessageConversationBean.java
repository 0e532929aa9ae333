/*
 * A plain mutable bean describing one conversation, filled field by field through its setters. All
 * eight fields take part in both equals and hashCode, so any setter call can change the result of
 * both. Nothing is checked: null strings and any numbers are kept as given.
 */
package com.chat.base.busa.usbean.msg;

import java.util.Objects;

/**
 * One row of the conversation list. uid is the peer without the target prefix, targetId the full
 * IM target; sendTime 0 shows no time. equals and hashCode compare every field, as the list diff
 * matches rows by hashCode and contents by equals, so an unchanged row is not redrawn.
 */
public class UsMessageConversationBean {
    private String uid;
    private String nickname;
    private String portrait;
    private String message;
    private long sendTime;
    private int unreadMessageCount;
    private String targetId;
    private int latestMessageId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A null argument fails instanceof, so equals(null) is false; subclasses pass the check.
        if (!(o instanceof UsMessageConversationBean)) {
            return false;
        }
        UsMessageConversationBean that = (UsMessageConversationBean) o;
        // Primitives are compared first, then the strings through null-tolerant Objects.equals, so
        // two rows with null nicknames still match, while a change in unreadMessageCount alone,
        // say from 2 to 3, makes them differ.
        return sendTime == that.sendTime
                && unreadMessageCount == that.unreadMessageCount
                && latestMessageId == that.latestMessageId
                && Objects.equals(uid, that.uid)
                && Objects.equals(nickname, that.nickname)
                && Objects.equals(portrait, that.portrait)
                && Objects.equals(message, that.message)
                && Objects.equals(targetId, that.targetId);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal beans always get equal
        // hashes; since every setter can change the value, a bean should not be changed while it
        // is held in a hash-based set or map.
        return Objects.hash(uid, nickname, portrait, message, sendTime, unreadMessageCount, targetId, latestMessageId);
    }
}
