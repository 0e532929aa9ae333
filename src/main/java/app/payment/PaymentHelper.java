/*
 * Creates a recharge order on the server and then sends the user to pay for it. createOrder shows
 * a loading dialog and posts the product, channel, method and country. On success it picks the
 * route by channel name: Google Play goes to BillingManager.launchPurchaseFlow with the server
 * order id, two listed channels open the payment page in an outside app, and the rest open it in
 * the in-app web view. The dialog is closed when the request ends, if the activity is still alive.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.http.UsOrderParams;
import com.chat.base.busa.usbean.paymsg.UsPaymentOrder;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;

import app.busa.api.OrderApi;
import app.dialog.LoadingDialog;
import app.router.ActivityRouter;

public final class PaymentHelper {

    /**
     * No state is held, so each call returns a fresh, independent helper.
     */
    public static PaymentHelper create() {
        return new PaymentHelper();
    }

    public final <T> void subscribe(io.reactivex.Flowable<T> flowable, io.reactivex.subscribers.DisposableSubscriber<T> observer) {
        flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 创建充值订单
     */
    public void createOrder(Activity activity, UsProductInfo product,
                            String channelId, String methodCode, String country) {
        // Any missing argument returns before the dialog is shown or a request is made.
        if (activity == null || product == null || TextUtils.isEmpty(channelId)
                || TextUtils.isEmpty(methodCode) || TextUtils.isEmpty(country)) return;
        /**
         * 提交订单
         */
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        UsOrderParams params = new UsOrderParams();
        params.setProductId(product.getProductId());
        params.setChannelId(channelId);
        params.setMethodCode(methodCode);
        params.setCountry(country);

        io.reactivex.Flowable<UsHttpBase<UsPaymentOrder>> flowable = UsRetrofitUtil.getRetrofit()
                .create(OrderApi.class)
                .createOrder(params);

        subscribe(flowable, new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<UsPaymentOrder>>() {
            @Override
            public void onNext(UsHttpBase<UsPaymentOrder> httpResponse) {
                if (httpResponse.usRespOk()) {
                    UsPaymentOrder order = httpResponse.getData();
                    if (order == null) return;
                    if ("google".equals(order.getChannelName())) {
                        String uid = String.valueOf(UserSession.getInstance().getUserInfo().getUid());
                        // The busa_ prefix matches the Play ids that BillingManager queries, and
                        // the server order id travels with the purchase so the receipt can name
                        // it.
                        BillingManager.getInstance().launchPurchaseFlow(activity, "busa_" + product.getProductId(), order.getOrderId(), uid);
                    } else {
                        /**
                         * llpay_03、llpay_05 渠道跳转外部应用打开支付页面
                         */
                        if ("##llpay_03##llpay_05##".contains(params.getChannelId())) {
                            // The channel id is looked up in a #-delimited list, so llpay_05, for
                            // example, is found; a parse failure or no app able to open the page
                            // is ignored.
                            try {
                                Uri uri = Uri.parse(order.getPageUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } catch (Exception ignore) {
                            }
                        } else {
                            ActivityRouter.instance.openWeb(product.getTitle(), order.getPageUrl());
                        }
                    }
                } else {
                    // A refusal from the server shows its message as a toast; the dialog still
                    // closes on completion.
                    AppUtils.showToast(httpResponse.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                dispose();
                // The dialog is dismissed only while the activity is alive, so a finished
                // activity's window is not touched.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    AppUtils.dismissDialog(loadingDialog);
                }
            }

            @Override
            public void onComplete() {
                dispose();
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    AppUtils.dismissDialog(loadingDialog);
                }
            }
        });
    }
}
