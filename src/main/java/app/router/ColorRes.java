/*
 * Nine drawable ids, despite the class name: Normal/Selected pairs for background, country and
 * product, and one background each for busy, offline and online status. Use them where a drawable
 * resource is expected, not a color.
 */
package app.router;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.drawable resource.
 */
public final class ColorRes {
    public static final int backgroundNormal = R.drawable.backgroundNormal;
    public static final int backgroundSelected = R.drawable.backgroundSelected;
    public static final int busyStatusBg = R.drawable.busyStatusBg;
    public static final int countryNormalBg = R.drawable.countryNormalBg;
    public static final int countrySelectedBg = R.drawable.countrySelectedBg;
    public static final int offlineStatusBg = R.drawable.offlineStatusBg;
    public static final int onlineStatusBg = R.drawable.onlineStatusBg;
    public static final int productNormalBg = R.drawable.productNormalBg;
    public static final int productSelectedBg = R.drawable.productSelectedBg;
}
