package app.core.feature.main;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.id resource.
 */
public final class ViewIds {
    public static final int albumList = R.id.albumList;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int titleBar = R.id.titleBar;
}
