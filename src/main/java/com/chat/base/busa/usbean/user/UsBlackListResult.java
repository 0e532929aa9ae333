/*
 * Wraps a list of UsBlackListInfo entries; the getter returns the stored list reference, which is
 * null until setBlacklists runs.
 */
package com.chat.base.busa.usbean.user;

import java.util.List;

public class UsBlackListResult {

    private List<UsBlackListInfo> blacklists;

    public List<UsBlackListInfo> getBlacklists() {
        return blacklists;
    }

    public void setBlacklists(List<UsBlackListInfo> blacklists) {
        this.blacklists = blacklists;
    }
}
