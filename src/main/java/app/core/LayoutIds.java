package app.core;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.layout resource.
 */
public final class LayoutIds {
    public static final int fragmentRefreshList = R.layout.fragmentRefreshList;
}
