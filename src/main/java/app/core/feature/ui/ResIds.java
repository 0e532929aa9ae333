package app.core.feature.ui;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.id resource.
 */
public final class ResIds {
    public static final int contentEdit = R.id.contentEdit;
    public static final int hintCount = R.id.hintCount;
    public static final int recyclerView = R.id.recyclerView;
    public static final int titleBar = R.id.titleBar;
}
