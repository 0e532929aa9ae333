package app.router;

import com.chat.tump.busa.R;

/**
 * Values are not contiguous: resourceIdD skips one after resourceIdC.
 */
public final class ColorIds {
    public static final int resourceIdA = 2131886357;
    public static final int resourceIdB = 2131886358;
    public static final int resourceIdC = 2131886359;
    public static final int resourceIdD = 2131886361;

    // Dialog theme of the block, rating and VIP dialogs (a style).
    public static final int app_dialog = R.style.app_dialog;
}
