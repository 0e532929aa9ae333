/*
 * Sixteen drawable ids: nine flag images, a status dot and six VIP icons.
 */
package app.router;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.drawable resource.
 */
public final class DrawableRes {
    public static final int flagArg = R.drawable.flagArg;
    public static final int flagCol = R.drawable.flagCol;
    public static final int flagEsp = R.drawable.flagEsp;
    public static final int flagPer = R.drawable.flagPer;
    public static final int flagPhl = R.drawable.flagPhl;
    public static final int flagTha = R.drawable.flagTha;
    public static final int flagUsa = R.drawable.flagUsa;
    public static final int flagVen = R.drawable.flagVen;
    public static final int flagVnm = R.drawable.flagVnm;
    public static final int statusDot = R.drawable.statusDot;
    /**
     * The six vipIcon fields are separate constants, not an array, and nothing here makes their
     * ids consecutive, so code that picks an icon by number must map each number to its field
     * itself.
     */
    public static final int vipIcon1 = R.drawable.vipIcon1;
    public static final int vipIcon2 = R.drawable.vipIcon2;
    public static final int vipIcon3 = R.drawable.vipIcon3;
    public static final int vipIcon4 = R.drawable.vipIcon4;
    public static final int vipIcon5 = R.drawable.vipIcon5;
    public static final int vipIcon6 = R.drawable.vipIcon6;
}
