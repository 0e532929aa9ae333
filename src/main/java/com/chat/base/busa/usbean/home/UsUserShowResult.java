/*
 * Wraps a list of UsUserShow entries; the field is null until setUserShows is called, and the
 * setter stores the given list reference itself.
 */
package com.chat.base.busa.usbean.home;

import java.util.List;

public class UsUserShowResult {
    private List<UsUserShow> userShows;

    public List<UsUserShow> getUserShows() {
        return this.userShows;
    }

    public void setUserShows(List<UsUserShow> userShows) {
        this.userShows = userShows;
    }
}
