/*
 * Shows a post-call summary for a user passed as JSON, together with the call duration and a JSON
 * extra, started through launch(). If the user cannot be parsed or has no avatar, the page closes
 * before any view is set up. Otherwise it picks three diamond products from the session's product
 * list by region, lists them with the second row preselected, and opens a PaymentSheet for the
 * selection on buy. On creation it also sends a PICK_UP status carrying the formatted duration and
 * posts the first-pair auto-reply at most once.
 */
package com.chat.tump.busa.uvideos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.country.UsCountryInfoVo;
import com.chat.base.busa.usbean.msg.UsMessageExtra;
import com.chat.base.busa.usbean.msg.UsMessageExtraResponse;
import com.chat.base.busa.usbean.msg.UsVideoCallStatusMessage;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usbean.user.UsUserInfo;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.StampView;
import com.chat.tump.busa.sucode.XListViewHeader;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.message.MessageDispatcher;
import app.dialog.BlacklistDialog;
import app.dialog.PaymentSheet;
import app.payment.AppUtils;
import app.payment.GsonHelper;
import app.payment.MessageHandler;
import app.payment.UserSession;
import app.ui.adapter.ProductAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class UsMockFinishAct extends UsBaseAct {

    public UsUserInfo userInfo;
    public TextView durationView;
    public long callDuration;
    public String extraJson;
    /**
     * Makes sendResponseMessage run its body at most once per instance.
     */
    public volatile boolean responseSent = false;

    public ProductAdapter productSelector;
    /**
     * Filled in onCreate before initViews wraps it in the MultiTypeAdapter, so later replacement
     * of this list would not reach the adapter.
     */
    public List<UsProductInfo> products = new ArrayList<UsProductInfo>();
    public MultiTypeAdapter productAdapter;

    public int selectedPosition = 1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Starting from the application context rather than an activity requires
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(String userDetailBeanJson, long duration, String extra) {
        Intent finishIntent = new Intent(UsApplication.appContext, UsMockFinishAct.class);
        finishIntent.putExtra("time", duration);
        finishIntent.putExtra("extra", extra);
        finishIntent.putExtra("userDetailBean", userDetailBeanJson);
        finishIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UsApplication.appContext.startActivity(finishIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fv);

        // A true result means the page is already closing, so returning here keeps the rest of
        // onCreate from touching a null or invalid userInfo.
        if (readIntentExtras()) return;

        UsCountryInfoVo countryInfo = UserSession.getInstance().getCountryInfo();

        List<UsProductInfo> diamonds = UserSession.getInstance().getProduct().getDiamonds();

        if (diamonds != null && diamonds.size() > 0) {
            // The "ar" region is offered a different set of diamond packages
            try {
                if (TextUtils.equals(countryInfo.getRegion(), "ar")) {
                    // If the list is shorter than an index used here, get throws and the catch
                    // keeps the items added so far. For example, three diamonds outside "ar" give
                    // indices 0 and 1 before get(4) fails, leaving two products.
                    products.add(diamonds.get(1));
                    products.add(diamonds.get(5));
                    products.add(diamonds.get(6));
                } else {
                    products.add(diamonds.get(0));
                    products.add(diamonds.get(1));
                    products.add(diamonds.get(4));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // With no diamonds the list is replaced by an empty one, so the screen shows no
            // products and buy does nothing.
            products = new ArrayList<UsProductInfo>();
        }

        findViewById(R.id.h4).setOnClickListener(this::onAvatarClick);
        findViewById(R.id.gz).setOnClickListener(this::onBuyClick);
        findViewById(R.id.go).setOnClickListener(this::onCloseClick);
        // The close and dismiss views both go through onBackPressed, so they leave the page the
        // same way.
        findViewById(R.id.ou).setOnClickListener(this::onDismissClick);

        UsImageLoadUtil.loadImage(this, userInfo.getAvatar(), (ImageView) findViewById(R.id.q1));
        ImageView ivAvatarBg = findViewById(R.id.oh);
        UsImageLoadUtil.loadBlurImage(this, userInfo.getAvatar(), ivAvatarBg);

        initViews();

        // durationView is set by initViews, which must run before this line because its text is
        // sent as the duration field.
        MessageDispatcher.sendCallStatusUpdate(String.valueOf(userInfo.getUid())
                , UsVideoCallStatusMessage.Status.PICK_UP.getStatus(), durationView.getText().toString(), 1);

        sendResponseMessage();

        if (getSelectedPosition() == 489) {
            showDebugOverlays();
        }
    }


    public final void showDebugOverlays() {
        setSelectedPosition(78);

        XListViewHeader xListViewHeader = new XListViewHeader(UsMockFinishAct.this);
        xListViewHeader.setState(4);

        StampView stampView;
        stampView = new StampView(this);
        stampView.callOnClick();
        stampView.setVisibility(View.VISIBLE);
    }

    private void onDismissClick(View view) {
        onBackPressed();
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onBuyClick(View view) {
        // Selection starts at 1; a selection outside a short or empty list is ignored.
        int position = productSelector.getSelectedPosition();
        // With two products, the default selection 1 is the second one; with one or zero products
        // it falls outside the list and the tap is ignored.
        if (position < 0 || position >= products.size()) return;
        final UsProductInfo targetProduct = products.get(position);
        PaymentSheet.newInstance().show(this, targetProduct, false);
    }

    private void onProductSelected(int position) {
        productSelector.setSelectedPosition(position);
        // The whole list is redrawn so the previously selected row loses its highlight.
        productAdapter.notifyDataSetChanged();
    }

    private void onAvatarClick(View view) {
        BlacklistDialog.showBlacklistDialog(this, userInfo.getUid(), false, null);
    }

    public final void initViews() {
        durationView = findViewById(R.id.a6j);
        // A missing "time" extra gives 0, which is formatted like any other duration.
        durationView.setText(AppUtils.formatDuration(callDuration));
        TextView idTextView = findViewById(R.id.a4k);
        idTextView.setText("ID：" + userInfo.getUid());
        TextView nameTextView = findViewById(R.id.a5a);
        nameTextView.setText(userInfo.getNickName());

        productAdapter = new MultiTypeAdapter(products);
        productSelector = new ProductAdapter(this::onProductSelected, 1);
        // Matches the initial value passed to the constructor, so the second product starts
        // selected.
        productSelector.setSelectedPosition(1);
        productAdapter.register(UsProductInfo.class, productSelector);

        RecyclerView productListView = findViewById(R.id.a7o);
        productListView.setAdapter(productAdapter);
        productListView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Returns true when the page is closing. That happens when the user JSON is missing, fails to
     * parse, or has an empty avatar. The duration and extra are read before the user, so they are
     * set even on failure.
     */
    public final boolean readIntentExtras() {
        extraJson = getIntent().getStringExtra("extra");
        callDuration = getIntent().getLongExtra("time", 0);
        try {
            userInfo = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("userDetailBean"), UsUserInfo.class);
            if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatar())) {
                closePage();
                return true;
            }
        } catch (Exception e) {
            closePage();
            return true;
        }
        return false;
    }

    /**
     * The flag is set before the checks, so an empty, unparseable or no-answer extra still marks
     * the reply as sent. When a reply is needed, it uses the first answer and reply pair and then
     * reports the answer only if a msgId is present.
     */
    public final void sendResponseMessage() {
        if (responseSent) {
            return;
        }
        responseSent = true;
        if (TextUtils.isEmpty(extraJson)) {
            return;
        }
        UsMessageExtra extra;
        try {
            extra = GsonHelper.getInstance().fromJson(extraJson, UsMessageExtra.class);
            if (extra == null) return;
            if (extra.getAnswerNeeded() == 0) return;
        } catch (Exception e) {
            return;
        }

        UsMessageExtraResponse response = new UsMessageExtraResponse(
                extra.getAnswerItem1(),
                extra.getReplyItem1(),
                String.valueOf(userInfo.getUid()),
                "",
                0);

        LiveEventBus.get("us_insert_a_response_message").post(response);

        if (TextUtils.isEmpty(extra.getMsgId())) return;
        MessageHandler.postAnswer(extra.getMsgId(), extra.getSid(), null);
    }
}
