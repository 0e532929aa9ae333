package app.core;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.color resource.
 */
public final class ColorIds {
    public static final int theme = R.color.theme;
}
