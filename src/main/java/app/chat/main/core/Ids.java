package app.chat.main.core;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.id resource.
 */
public final class Ids {
    public static final int introCount = R.id.introCount;
    public static final int introInput = R.id.introInput;
    public static final int titleBar = R.id.titleBar;
}
