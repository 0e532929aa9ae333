/*
 * Retrofit declaration of the payment endpoints: creating an order, and reporting a trade, a
 * Google order and a Google receipt. Each call returns a Flowable of the UsHttpBase envelope. The
 * POST methods send their parameter object as the request body through the configured converter.
 */
package app.busa.api;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.http.UsOrderParams;
import com.chat.base.busa.usbean.http.UsReceiptParams;
import com.chat.base.busa.usbean.paymsg.UsGooglePaymentOrder;
import com.chat.base.busa.usbean.paymsg.UsPaymentOrder;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderApi {
    @POST("/tump/busa/report/google-order")
    Flowable<UsHttpBase<Boolean>> reportGoogleOrder(@Body UsGooglePaymentOrder order);

    @POST("/tump/busa/create/order")
    Flowable<UsHttpBase<UsPaymentOrder>> createOrder(@Body UsOrderParams params);

    @GET("/tump/busa/report/trade")
    Flowable<UsHttpBase<Boolean>> reportTrade(@Query("tradeId") Long tradeId);

    @POST("/tump/busa/submit/google-receipt")
    Flowable<UsHttpBase<Boolean>> submitGoogleReceipt(@Body UsReceiptParams params);
}
