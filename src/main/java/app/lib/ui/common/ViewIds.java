package app.lib.ui.common;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.id resource.
 */
public final class ViewIds {
    public static final int recyclerView = R.id.recyclerView;
    public static final int swipeRefresh = R.id.swipeRefresh;
    public static final int titleBar = R.id.titleBar;
}
