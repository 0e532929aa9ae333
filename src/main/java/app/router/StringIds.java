/*
 * Fifty-three string ids for dialogs, toasts, push text, status labels, country names and VIP
 * tiers. Each value is only an id; the text comes from getString at the call site, so it follows
 * the resources for the device's locale.
 */
package app.router;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.string resource.
 */
public final class StringIds {
    public static final int alreadyBlockedMessage = R.string.alreadyBlockedMessage;
    public static final int billingUnavailable = R.string.billingUnavailable;
    public static final int blockConfirmContent = R.string.blockConfirmContent;
    public static final int blockConfirmTitle = R.string.blockConfirmTitle;
    public static final int blockFailedMessage = R.string.blockFailedMessage;
    public static final int bonusHintText = R.string.bonusHintText;
    public static final int callNotReadyTip = R.string.callNotReadyTip;
    public static final int callPushContent = R.string.callPushContent;
    public static final int cannotCallSelf = R.string.cannotCallSelf;
    public static final int cannotChatWithSelf = R.string.cannotChatWithSelf;
    /**
     * The nine country fields share their suffixes with the flag fields of DrawableRes (countryArg
     * with flagArg, and so on), so a list that pairs names with flags has to keep the two classes
     * in step.
     */
    public static final int countryArg = R.string.countryArg;
    public static final int countryCol = R.string.countryCol;
    public static final int countryEsp = R.string.countryEsp;
    public static final int countryPer = R.string.countryPer;
    public static final int countryPhl = R.string.countryPhl;
    public static final int countryTha = R.string.countryTha;
    public static final int countryUsa = R.string.countryUsa;
    public static final int countryVen = R.string.countryVen;
    public static final int countryVnm = R.string.countryVnm;
    public static final int durationFormat = R.string.durationFormat;
    public static final int helpUserTags = R.string.helpUserTags;
    public static final int imagePushContent = R.string.imagePushContent;
    public static final int itemAlreadyOwned = R.string.itemAlreadyOwned;
    public static final int latestVersionTip = R.string.latestVersionTip;
    public static final int noMoreData = R.string.noMoreData;
    public static final int notificationTipsContent = R.string.notificationTipsContent;
    public static final int offlineCallMessage = R.string.offlineCallMessage;
    public static final int paymentBonus = R.string.paymentBonus;
    public static final int regionSubtitleA = R.string.regionSubtitleA;
    public static final int regionSubtitleB = R.string.regionSubtitleB;
    public static final int selectProductToast = R.string.selectProductToast;
    public static final int shareTextBody = R.string.shareTextBody;
    public static final int shareTextHead = R.string.shareTextHead;
    /**
     * statusBusy, statusOffline and statusOnline line up with the busyStatusBg, offlineStatusBg
     * and onlineStatusBg drawables in ColorRes.
     */
    public static final int statusBusy = R.string.statusBusy;
    public static final int statusOffline = R.string.statusOffline;
    public static final int statusOnline = R.string.statusOnline;
    public static final int thankYouToast = R.string.thankYouToast;
    public static final int tokenIncorrect = R.string.tokenIncorrect;
    public static final int updateDialogButton = R.string.updateDialogButton;
    public static final int updateDialogText = R.string.updateDialogText;
    public static final int updateDialogTitle = R.string.updateDialogTitle;
    public static final int userOfflineTip = R.string.userOfflineTip;
    /**
     * vipSubtitle fields exist for 1, 3, 4, 5 and 6, while vipTitle runs from 1 to 6; code that
     * looks up both by the same tier number needs its own case for 2.
     */
    public static final int vipSubtitle1 = R.string.vipSubtitle1;
    public static final int vipSubtitle3 = R.string.vipSubtitle3;
    public static final int vipSubtitle4 = R.string.vipSubtitle4;
    public static final int vipSubtitle5 = R.string.vipSubtitle5;
    public static final int vipSubtitle6 = R.string.vipSubtitle6;
    public static final int vipTitle1 = R.string.vipTitle1;
    public static final int vipTitle2 = R.string.vipTitle2;
    public static final int vipTitle3 = R.string.vipTitle3;
    public static final int vipTitle4 = R.string.vipTitle4;
    public static final int vipTitle5 = R.string.vipTitle5;
    public static final int vipTitle6 = R.string.vipTitle6;
}
