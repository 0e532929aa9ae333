/*
 * Thirteen view ids gathered in one class. Every value reads the same generated R class, so a
 * shared name here, such as titleBar or recyclerView, holds the same id as the like-named field of
 * app.lib.ui.common.ViewIds.
 */
package app.res.ids;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.id resource.
 */
public final class Ids {
    public static final int albumImage = R.id.albumImage;
    public static final int clearButton = R.id.clearButton;
    public static final int countView = R.id.countView;
    public static final int imageAction = R.id.imageAction;
    public static final int nicknameInput = R.id.nicknameInput;
    public static final int progressBar = R.id.progressBar;
    public static final int recyclerView = R.id.recyclerView;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int titleBar = R.id.titleBar;
    public static final int videoClickArea = R.id.videoClickArea;
    public static final int videoCover = R.id.videoCover;
    public static final int videoLock = R.id.videoLock;
    public static final int webView = R.id.webView;
}
