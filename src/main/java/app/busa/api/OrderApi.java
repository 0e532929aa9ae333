package app.busa.api;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.http.UsOrderParams;
import com.chat.base.busa.usbean.http.UsReceiptParams;
import com.chat.base.busa.usbean.paymsg.UsGooglePaymentOrder;
import com.chat.base.busa.usbean.paymsg.UsPaymentOrder;

import r.b0.o_2;
import r.b0.t;

/**
 * Order creation, receipt submission and the order report each send one body object; only
 * reportTrade uses a named parameter.
 */
public interface OrderApi {
    @o_2("/tump/busa/report/google-order")
    i.b.f_2<UsHttpBase<Boolean>> reportGoogleOrder(@r.b0.a UsGooglePaymentOrder order);

    @o_2("/tump/busa/create/order")
    i.b.f_2<UsHttpBase<UsPaymentOrder>> createOrder(@r.b0.a UsOrderParams params);

    @r.b0.f_2("/tump/busa/report/trade")
    i.b.f_2<UsHttpBase<Boolean>> reportTrade(@t("tradeId") Long tradeId);

    @o_2("/tump/busa/submit/google-receipt")
    i.b.f_2<UsHttpBase<Boolean>> submitGoogleReceipt(@r.b0.a UsReceiptParams params);
}
