/*
 * Presents a bottom sheet of payment channels for one product and starts an order when a channel
 * is picked. showDialog builds the Dialog and wires its views, then loadPayChannels fetches the
 * channel list for the current country through a retried Rx call; the sheet is shown only once a
 * successful, non-empty response fills the list. A country popup reloads the channels for another
 * country, and choosing a channel hands product, channel and country code to PaymentHelper.
 * Dismissal clears the view and data references and disposes pending requests, so one instance can
 * be shown again later.
 */
package app.dialog;

import android.view.Gravity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.country.UsCountryBean;
import com.chat.base.busa.usbean.paymsg.UsPaymentChannel;
import com.chat.base.busa.usbean.paymsg.UsPaymentChannelVo;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usbean.paymsg.UsProductInfoVo;
import com.google.android.flexbox.FlexboxLayoutManager;

import app.R;
import app.ui.adapter.CountryAdapter;
import app.ui.adapter.PaymentChannelAdapter;
import app.busa.api.ServiceApi;
import app.payment.AesUtils;
import app.payment.AppUtils;
import app.payment.CountryManager;
import app.payment.PaymentHelper;
import app.payment.UserSession;
import app.chat.message.DensityUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PaymentSheet {
    public Activity activity;
    public RecyclerView channelList;
    public MultiTypeAdapter channelAdapter;
    public Items channelItems;
    public ImageView closeButton;
    public String countryCode;
    public TextView countryText;
    public Dialog dialog;
    public ImageView iconView;
    public UsProductInfo product;
    /**
     * Position in CountryManager's country list that the picker marks as selected; it starts at 0
     * and is not reset on dismiss.
     */
    public int selectedIndex = 0;
    public TextView titleView;
    public boolean vip;
    /**
     * Static, so the two-second open guard is shared by every PaymentSheet; onDialogDismiss resets
     * it to 0 so a fresh open is allowed right away.
     */
    public static long lastClickTime;
    /**
     * Holds every subscriber passed to subscribe(); clear() on dismiss disposes them but keeps the
     * container reusable for the next show.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public static synchronized PaymentSheet newInstance() {
        return new PaymentSheet();
    }

    private void onCountryLabelClick(View view) {
        showCountryPicker();
    }

    private void onCloseClick(View view) {
        this.dialog.dismiss();
    }

    /**
     * pay runs before dismiss because the dismiss listener nulls countryCode, which pay forwards
     * to the order.
     */
    private void onChannelSelected(Activity activity, UsProductInfo usProductInfo, String channelId, String channelType) {
        pay(activity, usProductInfo, channelId, channelType);
        this.dialog.dismiss();
    }

    /**
     * Drops the references to the dialog, views, activity and product; disposing the subscribers
     * stops an in-flight channel request from touching the released state.
     */
    private void onDialogDismiss(DialogInterface dialogInterface) {
        this.dialog = null;
        this.iconView = null;
        this.titleView = null;
        this.countryText = null;
        this.channelList = null;
        this.product = null;
        this.countryCode = null;
        this.channelItems = null;
        this.channelAdapter = null;
        this.activity = null;
        lastClickTime = 0L;
        CompositeDisposable disposables = this.disposables;
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * The bean from the adapter is resolved by name through CountryManager before loading;
     * countryCode and the label change only if that load succeeds.
     */
    private void onCountryPicked(PopupWindow popupWindow, int position, UsCountryBean usCountryBean) {
        this.selectedIndex = position;
        UsCountryBean country = CountryManager.getInstance().findCountry(usCountryBean.getName());
        loadPayChannels(country);
        popupWindow.dismiss();
    }

    /**
     * No-op once the sheet is dismissed. The popup drops below the country label, shifted right
     * and up by 10dp, and lists every country from CountryManager with the entry at selectedIndex
     * marked.
     */
    public final void showCountryPicker() {
        if (this.dialog == null) {
            return;
        }
        Activity activity = this.activity;
        int offset = DensityUtil.dp2px(activity, 10);
        View viewInflate = LayoutInflater.from(this.activity).inflate(R.layout.country, null);
        PopupWindow popupWindow = new PopupWindow(viewInflate, -1, -2);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(getCountryText(), offset, -offset);
        Items countryItems = new Items();
        List<UsCountryBean> countries = CountryManager.getInstance().getCountries();
        countryItems.addAll(countries);
        MultiTypeAdapter countryListAdapter = new MultiTypeAdapter(countryItems);
        CountryAdapter countryAdapter = new CountryAdapter();
        // Picking a country closes the popup itself; the sheet stays open while channels reload.
        countryAdapter.configure((position, usCountryBean) -> onCountryPicked(popupWindow, position, usCountryBean),
                countries.get(this.selectedIndex).getName());
        countryListAdapter.register(UsCountryBean.class, countryAdapter);
        RecyclerView recyclerView = (RecyclerView) viewInflate.findViewById(R.id.channelList);
        recyclerView.setAdapter(countryListAdapter);
        recyclerView.setLayoutManager(createFlexLayoutManager(this.activity));
        recyclerView.stopScroll();
    }

    /**
     * Requests run on the io scheduler and deliver on the main thread; retry(2) resubscribes up to
     * twice on error, so there are up to three attempts before onError. The subscriber is tracked
     * so dismissal can dispose it.
     */
    public final <T> void subscribe(io.reactivex.Flowable<T> flowable, io.reactivex.subscribers.DisposableSubscriber<T> subscriber) {
        flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).retry(2L).subscribeWith(subscriber);
        this.disposables.add(subscriber);
    }

    public final FlexboxLayoutManager createFlexLayoutManager(Context context) {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setJustifyContent(0);
        return flexboxLayoutManager;
    }

    /**
     * countryCode is null until a channel load has succeeded.
     */
    public void pay(Activity activity, UsProductInfo usProductInfo, String channelId, String channelType) {
        PaymentHelper.create().createOrder(activity, usProductInfo, channelId, channelType, this.countryCode);
    }

    /**
     * Looks the label up again when the field was cleared; this.dialog must still be non-null
     * here.
     */
    public final TextView getCountryText() {
        if (this.countryText == null) {
            this.countryText = (TextView) this.dialog.findViewById(R.id.countryLabel);
        }
        return this.countryText;
    }

    public void show(Activity activity, UsProductInfo usProductInfo, boolean isVip) {
        showDialog(activity, usProductInfo, isVip, 0);
    }

    /**
     * Does nothing for a missing or closing activity, or when called within 2000 ms of the
     * previous accepted open. selectedChannel goes to PaymentChannelAdapter's constructor; show()
     * passes 0.
     */
    public void showDialog(final Activity activity, final UsProductInfo usProductInfo, boolean isVip, int selectedChannel) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated opens within two seconds
        if (currentTimeMillis - lastClickTime < 2000) {
            return;
        }
        lastClickTime = currentTimeMillis;
        this.activity = activity;
        this.vip = isVip;
        this.product = usProductInfo;
        // The dialog is created but not shown here; onNext shows it after channels arrive, so an
        // empty or failed load never displays the sheet.
        this.dialog = new Dialog(activity, R.style.BottomDialogStyle);
        View viewInflate = LayoutInflater.from(activity).inflate(R.layout.payMethod, null);
        this.dialog.setContentView(viewInflate);
        this.dialog.setContentView(viewInflate);
        this.dialog.getWindow().setGravity(Gravity.BOTTOM);
        this.dialog.getWindow().getAttributes().width = -1;
        this.iconView = (ImageView) this.dialog.findViewById(R.id.iconView);
        this.countryText = (TextView) this.dialog.findViewById(R.id.countryLabel);
        this.titleView = (TextView) this.dialog.findViewById(R.id.titleView);
        this.closeButton = (ImageView) this.dialog.findViewById(R.id.closeButton);
        this.channelList = (RecyclerView) this.dialog.findViewById(R.id.channelList);
        this.countryText.setText(CountryManager.getInstance().getCurrentCountry().getLocalName());
        // isVip selects both the header icon and the vip flag (1 or 0) sent with the channel
        // request.
        this.iconView.setImageResource(isVip ? R.drawable.img_1 : R.drawable.img_2);
        this.titleView.setText(usProductInfo.getTitle());
        this.dialog.findViewById(R.id.countryLabel).setOnClickListener(view -> onCountryLabelClick(view));
        this.closeButton.setOnClickListener(view -> onCloseClick(view));
        Items items = new Items();
        this.channelItems = items;
        this.channelAdapter = new MultiTypeAdapter(items);
        PaymentChannelAdapter paymentChannelAdapter = new PaymentChannelAdapter(selectedChannel);
        this.channelAdapter.register(UsPaymentChannel.class, paymentChannelAdapter);
        this.channelList.setHasFixedSize(true);
        this.channelList.setAdapter(this.channelAdapter);
        this.channelList.setLayoutManager(new LinearLayoutManager(activity));
        paymentChannelAdapter.setOnChannelSelectedListener((channelId, channelType) ->
                onChannelSelected(activity, usProductInfo, channelId, channelType));
        // The dismiss listener resets state; see onDialogDismiss.
        this.dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(dialogInterface));
        loadPayChannels(CountryManager.getInstance().getCurrentCountry());
    }

    /**
     * A LoadingDialog covers the request, and onComplete or onError closes it. country must be
     * non-null, and this.product must still be set when this runs.
     */
    public final void loadPayChannels(final UsCountryBean country) {
        final LoadingDialog loadingDialog = new LoadingDialog(this.activity);
        loadingDialog.show();
        subscribe(UsRetrofitUtil.getRetrofit().create(ServiceApi.class).getPayChannels(country.getName(), this.product.getProductId(), this.vip ? 1 : 0), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>>() {
            @Override
            public void onNext(UsHttpBase<String> response) {
                if (response.usRespOk()) {
                    // The payload in data is encrypted JSON that AesUtils decodes into the channel
                    // list.
                    UsPaymentChannelVo usPaymentChannelVo = AesUtils.decryptJson(response.getData(), UsPaymentChannelVo.class);
                    // A sheet dismissed meanwhile, a failed decode or an empty list leaves the
                    // sheet unshown and the country unchanged.
                    if (PaymentSheet.this.dialog == null || usPaymentChannelVo == null || AppUtils.isListEmpty(usPaymentChannelVo.getChannels())) {
                        return;
                    }
                    PaymentSheet.this.countryCode = country.getName();
                    PaymentSheet.this.getCountryText().setText(country.getLocalName());
                    UsProductInfoVo usProductInfoVoProduct = UserSession.getInstance().getProduct();
                    String localPrice = null;
                    // Looks up this product by id in the session's VIP or diamond list to copy its
                    // localPrice; if no entry matches, localPrice stays null.
                    for (UsProductInfo usProductInfo : PaymentSheet.this.vip ? usProductInfoVoProduct.getVipMembers() : usProductInfoVoProduct.getDiamonds()) {
                        if (TextUtils.equals(usProductInfo.getProductId(), PaymentSheet.this.product.getProductId())) {
                            localPrice = usProductInfo.getLocalPrice();
                            break;
                        }
                    }
                    for (UsPaymentChannel usPaymentChannel : usPaymentChannelVo.getChannels()) {
                        // Only the channel with id "google" receives the local price; other
                        // channels keep what the server sent.
                        if (TextUtils.equals(usPaymentChannel.getChannelId(), "google")) {
                            usPaymentChannel.setLocalPrice(localPrice);
                        }
                    }
                    PaymentSheet.this.channelItems.clear();
                    PaymentSheet.this.channelItems.addAll(usPaymentChannelVo.getChannels());
                    PaymentSheet.this.channelAdapter.notifyDataSetChanged();
                    // Skips show() when the sheet is already visible, as after a country reload,
                    // or when the activity is closing.
                    if (PaymentSheet.this.dialog.isShowing() || PaymentSheet.this.activity.isFinishing() || PaymentSheet.this.activity.isDestroyed()) {
                        return;
                    }
                    PaymentSheet.this.dialog.show();
                    return;
                }
                // A response that is not OK closes and drops the sheet; the loading dialog is
                // still closed by onComplete.
                if (PaymentSheet.this.activity == null || PaymentSheet.this.activity.isDestroyed() || PaymentSheet.this.activity.isFinishing() || PaymentSheet.this.dialog == null) {
                    return;
                }
                PaymentSheet.this.dialog.dismiss();
                PaymentSheet.this.dialog = null;
            }

            @Override
            public void onError(Throwable throwable) {
                // Closes the loading dialog and the sheet, unless the activity is gone.
                if (PaymentSheet.this.activity == null || PaymentSheet.this.activity.isDestroyed() || PaymentSheet.this.activity.isFinishing()) {
                    return;
                }
                AppUtils.dismissDialog(loadingDialog);
                if (PaymentSheet.this.dialog == null) {
                    return;
                }
                PaymentSheet.this.dialog.dismiss();
                PaymentSheet.this.dialog = null;
            }

            @Override
            public void onComplete() {
                if (PaymentSheet.this.activity == null || PaymentSheet.this.activity.isDestroyed() || PaymentSheet.this.activity.isFinishing()) {
                    return;
                }
                AppUtils.dismissDialog(loadingDialog);
            }
        });
    }
}
