/*
 * Runs in-app purchases through the Google Play billing client held by one shared instance.
 * initBillingClient builds the client and connects, and a successful setup both replays owned
 * purchases and loads local prices for the session's products. launchPurchaseFlow starts a
 * purchase for a server order, and each purchase reported back goes to handlePurchase, which
 * records it as an order, consumes it and stores the receipt. submitReceipts and reportOrders
 * later send those stored receipts and orders to the server. Calls that need a ready client and
 * find none post a delayed reconnect event with a growing delay. When the test server is selected,
 * the connection, query and purchase-flow methods return at once.
 */
package app.payment;

import android.app.Activity;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.http.UsReceiptParams;
import com.chat.base.busa.usbean.paymsg.UsGooglePaymentOrder;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usbean.paymsg.UsProductInfoVo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.busa.api.OrderApi;
import app.busa.api.ServerConfig;
import app.dialog.MessageDialog;
import app.router.StringIds;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingManager {
    /**
     * Null until initBillingClient builds it, and null again after endConnection; isReady checks
     * for null before asking the client.
     */
    public BillingClient billingClient;
    /**
     * Extra seconds added to the base reconnect delay; it grows by 2 per scheduled reconnect and
     * goes back to 0 after a successful setup.
     */
    public int retryCount = 0;

    public BillingManager() {
    }

    /**
     * The instance is created when this holder class is first initialised, which the JVM does once
     * and thread-safely, so every getInstance returns the same manager.
     */
    public static class InstanceHolder {
        public static final BillingManager INSTANCE = new BillingManager();

        public static BillingManager getInstance() {
            return INSTANCE;
        }
    }

    public static BillingManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 消耗商品
     */
    public void handlePurchase(final Purchase purchase) {
        // The order is recorded before the readiness and state checks, so a purchase that is not
        // consumed now, such as a pending one, still leaves a stored record.
        saveOrder(purchase);

        // Without a ready client nothing is consumed now; after a successful reconnect setup,
        // queryPurchases passes the owned purchases back through here.
        if (!isReady()) {
            scheduleReconnect();
            return;
        }
        // 1: 已购买
        if (purchase.getPurchaseState() != 1) {
            return;
        }
        /**
         * 消耗商品
         */
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // Consumption runs asynchronously, and the receipt is saved only when Play answers OK (0),
        // so a failed consume stores no receipt.
        billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> {
            if (billingResult.getResponseCode() == 0) {
                /**
                 * 保存回执
                 */
                UsReceiptParams receiptParams = new UsReceiptParams();
                receiptParams.setReceipt(purchase.getOriginalJson());
                receiptParams.setSign(purchase.getSignature());
                // The server's order id went to the purchase flow as the obfuscated account id.
                AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                receiptParams.setOrderId(accountIdentifiers == null ? null : accountIdentifiers.getObfuscatedAccountId());
                // The order number issued by Google Play is kept apart from the server order id
                // set above.
                receiptParams.setTradeOrderNo(purchase.getOrderId());
                UserInfoCache.saveReceipt(receiptParams);

                // Posted only after the receipt is stored, so a listener on this key finds it in
                // the cache.
                LiveEventBus.get("us_google_billing_consume_success").post("consume success");
            }
        });
    }

    /**
     * 主动查询购买结果
     */
    public void queryPurchases() {
        if (ServerConfig.useTestServer) return;

        if (!isReady()) {
            scheduleReconnect();
            return;
        }
        // Synchronous lookup of the in-app purchases the client knows about; a non-OK code or an
        // empty list ends the call with nothing done.
        Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");

        if (result.getResponseCode() != 0) {
            return;
        }
        List<Purchase> purchases = result.getPurchasesList();
        if (AppUtils.isListEmpty(purchases)) {
            return;
        }
        // A purchase seen again is consumed again here, but saveOrder's key check keeps it from
        // being recorded twice.
        for (Purchase purchase : purchases) {
            handlePurchase(purchase);
        }
    }

    /**
     * synchronized keeps two callers from each building a client. The client is built only once,
     * with the listener from the first call; later calls reuse it and only reconnect.
     */
    public synchronized void initBillingClient(Activity activity, PurchasesUpdatedListener purchasesUpdatedListener) {
        if (ServerConfig.useTestServer) return;

        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }
        startConnection();
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * 重连Google Play
     */
    public final void scheduleReconnect() {
        /**
         * 延迟从7秒开始，每次重连增加2秒
         */
        LiveEventBus.get("us_google_play_reconnect_msg").postDelay("reconnect", (7 + retryCount) * 1000);
        // The counter is raised after the post, so the delay just sent used the old value.
        retryCount += 2;
    }

    /**
     * 开始连接GooglePlay
     */
    public final void startConnection() {
        if (ServerConfig.useTestServer) return;
        // An already ready client is left alone, so repeated calls do not open a second
        // connection.
        if (isReady()) {
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup (0) resets the backoff and runs the two queries; any other
                // setup result changes nothing here.
                if (billingResult.getResponseCode() == 0) {
                    retryCount = 0;
                    /**
                     * 查询购买记录
                     */
                    queryPurchases();
                    /**
                     * 查询sku的详细信息
                     */
                    querySkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped service connection schedules another reconnect event with the grown
                // delay.
                scheduleReconnect();
            }
        });
    }


    /**
     * Only a ready client is ended and cleared. After clearing, initBillingClient must run again
     * before startConnection, which calls billingClient.startConnection without a null check.
     */
    public void endConnection() {
        if (isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * 发起Google Play购买
     */
    public void launchPurchaseFlow(Activity activity, String productId, String outTradeNo, String uid) {

        if (ServerConfig.useTestServer) return;

        // Besides scheduling a reconnect, the user is shown a billing-unavailable message.
        if (!isReady()) {
            MessageDialog.showMessageRes(activity, StringIds.billingUnavailable);
            scheduleReconnect();
            return;
        }
        // The single requested SKU is looked up first because the flow has to be built from a
        // SkuDetails object.
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType("inapp")
                .build();

        billingClient.querySkuDetailsAsync(skuDetailsParams, (billingResult, skuDetailsList) -> {
            // A failed query or an empty list ends silently; only the first returned detail is
            // used.
            if (billingResult.getResponseCode() == 0 && !AppUtils.isListEmpty(skuDetailsList)) {
                // The server order number and the user id go into the flow's two account fields,
                // so they come back on the Purchase, where handlePurchase reads the first as the
                // order id.
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setObfuscatedAccountId(outTradeNo)
                        .setObfuscatedProfileId(uid)
                        .setSkuDetails(skuDetailsList.get(0))
                        .build();
                // 7: 商品已拥有
                if (billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode() == 7) {
                    // Only the already-owned answer (7) is shown; other launch failures give no
                    // message.
                    MessageDialog.showMessageRes(activity, StringIds.itemAlreadyOwned);
                }
            }
        });
    }

    /**
     * 查询商品信息
     */
    public final void querySkuDetails() {
        if (ServerConfig.useTestServer) return;
        if (!isReady()) {
            scheduleReconnect();
            return;
        }

        // Diamond and VIP products are priced in one request.
        UsProductInfoVo productVo = UserSession.getInstance().getProduct();
        // addAll copies references, so the prices set below change the objects inside productVo
        // itself, which is then stored back.
        List<UsProductInfo> products = new ArrayList<>(200);
        products.addAll(productVo.getDiamonds());
        products.addAll(productVo.getVipMembers());

        List<String> productIds = new ArrayList<>();
        for (UsProductInfo item : products) {
            // Play ids carry the busa_ prefix, the same one PaymentHelper adds when launching a
            // purchase; product 12, for example, is queried as busa_12.
            productIds.add("busa_" + item.getProductId());
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(productIds)
                .setType("inapp")
                .build();

        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailList) -> {
            // On a failed query or a null list no prices change and the product info is not stored
            // again.
            if (billingResult.getResponseCode() != 0 || skuDetailList == null) {
                return;
            }
            for (SkuDetails sku : skuDetailList) {
                String id = sku.getSku();
                String price = sku.getPrice();
                for (UsProductInfo info : products) {
                    // The first product, diamonds before VIP, whose id appears inside the SKU id
                    // takes that SKU's localized price string; products with no returned SKU keep
                    // their old price.
                    if (id.contains(info.getProductId())) {
                        info.setLocalPrice(price);
                        break;
                    }
                }
            }
            UserSession.getInstance().setProduct(productVo);
        });
    }

    /**
     * The PurchasesUpdatedListener given to initBillingClient: each purchase of a successful flow
     * goes to handlePurchase. A cancelled or failed flow changes nothing.
     */
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != 0 || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            handlePurchase(purchase);
        }
    }

    /**
     * 提交回执: each saved receipt is sent to the server, which credits its order. An accepted
     * receipt is removed and the user info, with the balance, is reloaded; a refused or failed one
     * stays for the next consume.
     */
    public void submitReceipts() {
        for (UsReceiptParams receipt : UserInfoCache.getReceipts()) {
            // One request is sent per stored receipt, and each answer is handled on its own.
            subscribe(UsRetrofitUtil.getRetrofit().create(OrderApi.class).submitGoogleReceipt(receipt),
                    new DisposableSubscriber<UsHttpBase<Boolean>>() {
                        @Override
                        public void onNext(UsHttpBase<Boolean> response) {
                            // Both the envelope status and a TRUE payload are needed; an OK reply
                            // with false or null data keeps the receipt.
                            if (response.usRespOk() && Boolean.TRUE.equals(response.getData())) {
                                UserInfoCache.removeReceipt(receipt);
                                LiveEventBus.get("us_update_user_vip_member").post("update user info via google receipt");
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            dispose();
                        }

                        @Override
                        public void onComplete() {
                            dispose();
                        }
                    });
        }
    }

    /**
     * 上报订单: each saved order not yet reported is sent to the server and marked reported once the
     * server has answered OK.
     */
    public void reportOrders() {
        for (UsGooglePaymentOrder order : UserInfoCache.getUnreportedOrders()) {
            subscribe(UsRetrofitUtil.getRetrofit().create(OrderApi.class).reportGoogleOrder(order),
                    new DisposableSubscriber<UsHttpBase<Boolean>>() {
                        @Override
                        public void onNext(UsHttpBase<Boolean> response) {
                            // Only the reply status is checked, not its data; the record is then
                            // saved again with reported set to 1.
                            if (response.usRespOk()) {
                                order.setReported(1);
                                UserInfoCache.saveGooglePaymentOrder(order);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            dispose();
                        }

                        @Override
                        public void onComplete() {
                            dispose();
                        }
                    });
        }
    }

    /**
     * Requests run on an io thread and callbacks on the main thread, so the cache and event
     * updates in the subscribers happen there.
     */
    private <T> void subscribe(Flowable<T> flowable, DisposableSubscriber<T> subscriber) {
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Records a purchase once per key with reported 0, keeping the raw JSON, signature and
     * creation time for reportOrders.
     */
    public final void saveOrder(Purchase purchase) {
        // The key combines the purchase state and the order id, so the same purchase under a
        // different state gets its own record.
        String orderId = "STATUS." + purchase.getPurchaseState() + "-" + purchase.getOrderId();
        // For a purchased item (state 1) the key is STATUS.1- followed by Play's order id.
        UsGooglePaymentOrder order = UserInfoCache.getOrder(orderId);
        // An existing record is left as it is, so a purchase seen again, say through
        // queryPurchases, does not reset its reported flag.
        if (order != null) return;

        order = new UsGooglePaymentOrder();
        order.setOrderId(orderId);
        order.setReported(0);
        order.setContent(purchase.getOriginalJson());
        order.setSign(purchase.getSignature());
        order.setCreatedTime(System.currentTimeMillis());
        UserInfoCache.saveGooglePaymentOrder(order);
    }
}
