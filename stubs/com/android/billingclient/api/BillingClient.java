// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (Play Billing is not rebuilt): connects, lists the SKUs it is asked for, answers every purchase unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * No store is reached. startConnection succeeds at once; querySkuDetailsAsync answers one
 * SkuDetails per SKU asked, with no store price; launchBillingFlow answers the
 * PurchasesUpdatedListener, on the main thread, with USER_CANCELED and no purchase: nothing is
 * paid. Only a test's own call to {@link #setPurchasedForTest(String)} makes the next flow for
 * that SKU end PURCHASED; the purchase is then owned (listed by queryPurchases) until consumed.
 * The owned purchases are process-wide, like the store's. Members marked "for tests" are not
 * library API.
 */
public class BillingClient {
    private static final Set<String> paidByTest = new HashSet<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static int orderSeq;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored here. The library's builder keeps it to reach the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * No service is bound here, and onBillingServiceDisconnected is never called. The library
     * binds the Play Store service and reports through this listener once connected.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int code;
        if (!ready) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else {
            code = BillingResponseCode.ITEM_NOT_OWNED;
            synchronized (BillingClient.class) {
                for (Purchase purchase : owned) {
                    if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                        owned.remove(purchase);
                        code = BillingResponseCode.OK;
                        break;
                    }
                }
            }
        }
        BillingResult result = new BillingResult(code);
        mainHandler.post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(
                    new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                list.add(new SkuDetails(new JSONObject()
                        .put("productId", sku)
                        .put("type", params.getSkuType())
                        .put("price", "")
                        .toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    /**
     * activity is not used, unlike the library, which opens its purchase screen over it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        String sku = params.getSkuDetails() == null ? null : params.getSkuDetails().getSku();
        if (sku == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        Purchase made = null;
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (sku.equals(skuOf(purchase))) {
                    return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED);
                }
            }
            if (paidByTest.remove(sku)) {
                made = newPurchase(sku, params);
                owned.add(made);
            }
        }
        if (made != null) {
            List<Purchase> purchases = Collections.singletonList(made);
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.OK), purchases));
        } else {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    /** For tests only: the next purchase flow for this SKU ends paid. */
    public static synchronized void setPurchasedForTest(String sku) {
        paidByTest.add(sku);
    }

    /** For tests only: the purchases made and not yet consumed. */
    public static synchronized List<Purchase> getOwnedForTest() {
        return new ArrayList<>(owned);
    }

    /** For tests only: forget every owned purchase and every SKU set paid. */
    public static synchronized void resetForTest() {
        owned.clear();
        paidByTest.clear();
    }

    private static String skuOf(Purchase purchase) {
        try {
            return new JSONObject(purchase.getOriginalJson()).optString("productId");
        } catch (JSONException e) {
            return null;
        }
    }

    private static Purchase newPurchase(String sku, BillingFlowParams params) {
        try {
            orderSeq++;
            String json = new JSONObject()
                    .put("orderId", "GPA.STANDIN-" + orderSeq)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("obfuscatedAccountId", params.getObfuscatedAccountId())
                    .put("obfuscatedProfileId", params.getObfuscatedProfileId())
                    .toString();
            // No store key signs here.
            return new Purchase(json, "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub. The library's build() refuses a builder on which this was not
         * called, a check this stub does not make.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }
}
