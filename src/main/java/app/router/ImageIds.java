package app.router;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.drawable resource.
 */
public final class ImageIds {
    public static final int tabNormal = R.drawable.tabNormal;
    public static final int tabSelected = R.drawable.tabSelected;
}
