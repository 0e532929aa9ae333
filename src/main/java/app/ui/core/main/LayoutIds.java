package app.ui.core.main;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.layout resource.
 */
public final class LayoutIds {
    public static final int countryItem = R.layout.countryItem;
    public static final int productItem = R.layout.productItem;
    public static final int userItem = R.layout.userItem;
}
