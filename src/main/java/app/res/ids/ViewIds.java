package app.res.ids;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.id resource.
 */
public final class ViewIds {
    public static final int feedContent = R.id.feedContent;
    public static final int feedCover = R.id.feedCover;
}
