package com.chat.tump.busa.sucode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView with an XListViewHeader on top. reset ends a refresh: the header goes back to its
 * normal state and the list to its first row.
 */
public class XListView extends ListView {
    public XListViewHeader header;
    public boolean refreshing;

    public XListView(Context context) {
        super(context);
        initHeader(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeader(context);
    }

    private void initHeader(Context context) {
        header = new XListViewHeader(context);
        addHeaderView(header, null, false);
    }

    public void startRefresh() {
        refreshing = true;
        header.setState(XListViewHeader.STATE_REFRESHING);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void reset() {
        refreshing = false;
        header.setState(XListViewHeader.STATE_NORMAL);
        setSelection(0);
    }
}
