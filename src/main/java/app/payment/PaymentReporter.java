/*
 * Sends one purchase two ways: the fields go to Flurry as a "purchase" event, then the trade id
 * goes to the server through OrderApi.reportTrade on the IO scheduler.
 */
package app.payment;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import app.busa.api.OrderApi;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports a purchase the server confirmed (official message type 0 or 1): to analytics, and the
 * trade back to the server.
 */
public final class PaymentReporter {

    public static void reportPurchase(Long tradeId, String channel, String productId, String type,
                                      Long amount, Long fbAmount, String currency) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("productId", productId);
        params.put("type", type);
        // String.valueOf turns a null amount or fbAmount into the text "null" rather than failing.
        params.put("amount", String.valueOf(amount));
        params.put("fbAmount", String.valueOf(fbAmount));
        params.put("currency", currency);
        FlurryAgent.logEvent("purchase", params);
        // The subscription is not kept and the result is ignored; an error is only printed, so a
        // failed report is not retried here.
        UsRetrofitUtil.getRetrofit().create(OrderApi.class).reportTrade(tradeId)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, Throwable::printStackTrace);
    }
}
