package com.chat.base.busa.usview;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The staggered grid of the feed lists (span count, orientation).
 */
public class UsMyManager extends StaggeredGridLayoutManager {
    public UsMyManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
