/*
 * Decides whether to offer a first-purchase diamond product and which dialog to show for it.
 * checkFirstRecharge reads a stored flag. When the flag is 1 it opens the diamond dialog directly,
 * and only when needRemoteQuery is true. Otherwise fetchFirstRechargeOffer asks the server and
 * decrypts the reply. If an offer comes back, it becomes a UsProductInfo whose local price is
 * filled from the session's diamond list, and the purchase dialog shows it. If no offer comes
 * back, the flag is stored so later checks skip the request. Purchases from either dialog open a
 * new PaymentSheet.
 */
package app.chat.message2;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usbean.user.UsDiamondFirstRecharge;

import app.busa.api.UserApi;
import app.chat.message.MatchPrefs;
import app.dialog.PaymentSheet;
import app.dialog2.DiamondDialog;
import app.dialog2.PurchaseDialog;
import app.payment.AesUtils;
import app.payment.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 首充弹窗调度助手。
 */
public final class FirstRechargeHelper {

    /** 展示首充商品的购买弹窗 */
    public static void startRecharge(Activity activity, UsProductInfo usProductInfo) {
        // Passes the product on unchanged, so both entry points end in the same purchase dialog.
        purchaseProduct(activity, usProductInfo);
    }

    /**
     * 已标记首充时直接展示钻石弹窗（needRemoteQuery 为 true 时），否则向服务端查询首充商品
     */
    public static void checkFirstRecharge(Activity activity, boolean needRemoteQuery) {
        // A destroyed or finishing activity cannot host a dialog, so nothing is read, queried or
        // shown.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // fetchFirstRechargeOffer writes 1 here when the server returns no offer; any other value
        // leads to a new server query.
        int diamondRecharge = MatchPrefs.getInt(activity, "us_home_diamond_recharge");
        if (diamondRecharge == 1) {
            // With the flag already set and needRemoteQuery false, the call ends without showing
            // anything.
            if (!needRemoteQuery) return;
            DiamondDialog.show(activity, usProductInfo -> PaymentSheet.newInstance().show(activity, usProductInfo, false));
        } else {
            fetchFirstRechargeOffer(activity, needRemoteQuery);
        }
    }

    /**
     * 展示购买弹窗，点击购买后发起支付
     *
     * @param activity       当前承载页面
     * @param usProductInfo 支付内容
     */
    public static void purchaseProduct(Activity activity, UsProductInfo usProductInfo) {
        // Payment uses the item handed back to onBuy rather than the usProductInfo argument, and
        // passes that item's bonus to the payment sheet.
        PurchaseDialog.show(activity, new PurchaseDialog.PurchaseListener() {
            @Override
            public void onBuy(UsProductInfo item) {
                PaymentSheet.newInstance().showDialog(activity, item, false, item.getBonus());
            }

            @Override
            public void close() {
                // no-op
            }
        }, usProductInfo);
    }

    /**
     * 拉取首充商品
     *
     * @param activity 当前承载页面
     */
    public static void fetchFirstRechargeOffer(Activity activity, boolean needRemoteQuery) {
        // The request runs on the IO scheduler and results arrive on the main thread, where
        // dialogs can be shown. retry(1) resubscribes once after an error, so onError is reached
        // only after a second failure.
        UsRetrofitUtil.getRetrofit().create(UserApi.class).fetchDiamondFirstBuying()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribeWith(new DisposableSubscriber<UsHttpBase<String>>() {
                    @Override
                    public void onNext(@NonNull UsHttpBase<String> useraHttpResult) {
                        // The activity may have been destroyed while the request ran. A reply that
                        // is not usRespOk is dropped without writing the flag, so the next check
                        // queries again.
                        if (activity == null || activity.isDestroyed() || !useraHttpResult.usRespOk()) {
                            return;
                        }
                        String string = useraHttpResult.getData();
                        // The data field holds encrypted JSON. A null result from decryptJson is
                        // treated as "no offer" and takes the flag-setting path below.
                        UsDiamondFirstRecharge usDiamondFirstRecharge = AesUtils.decryptJson(string, UsDiamondFirstRecharge.class);
                        // 返回了首充商品时展示首充购买弹窗
                        if (usDiamondFirstRecharge != null) {
                            // The offer is copied field by field into a UsProductInfo because the
                            // purchase dialog and payment sheet take that type.
                            UsProductInfo usProductInfo = new UsProductInfo();
                            usProductInfo.setCurrency(usDiamondFirstRecharge.getCurrency());
                            usProductInfo.setCurrentPrice(usDiamondFirstRecharge.getCurrentPrice());
                            usProductInfo.setProductId(usDiamondFirstRecharge.getProductId());
                            usProductInfo.setTitle(usDiamondFirstRecharge.getTitle());
                            usProductInfo.setDiamond(usDiamondFirstRecharge.getDiamond());
                            usProductInfo.setBonus(usDiamondFirstRecharge.getBonus());
                            usProductInfo.setPromotion(usDiamondFirstRecharge.getPromotion());
                            // 从商品列表补全本地价格
                            List<UsProductInfo> diamonds = UserSession.getInstance().getProduct().getDiamonds();
                            // Matches on product ID and stops at the first hit. If no session
                            // product matches, the local price is left unset and the dialog still
                            // opens.
                            for (UsProductInfo product : diamonds) {
                                if (TextUtils.equals(usProductInfo.getProductId(), product.getProductId())) {
                                    usProductInfo.setLocalPrice(product.getLocalPrice());
                                    break;
                                }
                            }
                            startRecharge(activity, usProductInfo);
                            return;
                        }
                        // No offer returned: storing 1 makes checkFirstRecharge open the diamond
                        // dialog directly next time instead of calling the server.
                        MatchPrefs.putInt(activity, "us_home_diamond_recharge", 1);
                        if (!needRemoteQuery) return;
                        DiamondDialog.show(activity, usProductInfo -> PaymentSheet.newInstance().show(activity, usProductInfo, false));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Ends this subscriber; after the single retry a failure shows nothing and
                        // leaves the flag untouched.
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }
}
