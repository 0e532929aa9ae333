/*
 * Twenty-five layout ids, each field named exactly like the layout resource it reads. Renaming a
 * layout file changes the R field on the right-hand side, which must then be updated here.
 */
package app.router;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.layout resource.
 */
public final class LayoutIds2 {
    /**
     * The five dialog_ fields are snake_case only because they copy the resource names as they
     * stand; the rest are camelCase for the same reason.
     */
    public static final int dialog_blacklist = R.layout.dialog_blacklist;
    public static final int dialog_block_user = R.layout.dialog_block_user;
    public static final int dialog_confirm = R.layout.dialog_confirm;
    public static final int dialog_rating = R.layout.dialog_rating;
    public static final int dialog_vip_privilege = R.layout.dialog_vip_privilege;
    public static final int diamondProductLayout = R.layout.diamondProductLayout;
    public static final int emptyStateLayout = R.layout.emptyStateLayout;
    public static final int footerLayout = R.layout.footerLayout;
    public static final int giftItemLayout = R.layout.giftItemLayout;
    public static final int keyboardPopup = R.layout.keyboardPopup;
    public static final int layoutAnim = R.layout.layoutAnim;
    public static final int layoutBalance = R.layout.layoutBalance;
    public static final int layoutBonusHint = R.layout.layoutBonusHint;
    /**
     * dialog_confirm and layoutConfirm are separate layouts with separate ids; swapping one for
     * the other inflates a different file.
     */
    public static final int layoutConfirm = R.layout.layoutConfirm;
    public static final int layoutDiamond = R.layout.layoutDiamond;
    public static final int layoutFeedback = R.layout.layoutFeedback;
    public static final int layoutPolicy = R.layout.layoutPolicy;
    public static final int loadingStateLayout = R.layout.loadingStateLayout;
    public static final int paymentChannelLayout = R.layout.paymentChannelLayout;
    public static final int placeholderLayout = R.layout.placeholderLayout;
    public static final int productLayout = R.layout.productLayout;
    public static final int progressLayout = R.layout.progressLayout;
    public static final int tabLayout = R.layout.tabLayout;
    public static final int vipPrivilegeLayout = R.layout.vipPrivilegeLayout;
    public static final int vipSimpleLayout = R.layout.vipSimpleLayout;
}
