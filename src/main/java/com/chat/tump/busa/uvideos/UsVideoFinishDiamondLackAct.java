/*
 * Shows an end-of-call summary that offers a short list of diamond products to buy in place of
 * recommendations. onCreate reads the launch extras, including an "isAib" flag, and updates the
 * session balance from the call detail. It then fills the stats, builds the product list from the
 * session's diamond catalogue, and checks the follow state. showCallDetail sends call-status
 * messages chosen by the aib and caller flags, and may schedule a rating dialog. The buy button
 * opens a payment sheet for the product the adapter marks as selected.
 */
package com.chat.tump.busa.uvideos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.country.UsCountryInfoVo;
import com.chat.base.busa.usbean.enums.UsFollowEnum;
import com.chat.base.busa.usbean.msg.UsVideoCallStatusMessage;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usbean.user.UsUserInfo;
import com.chat.base.busa.usbean.vcall.UsCallDetail;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.RadarInfiniteLoadingView;
import com.chat.tump.busa.sucode.SonarInfiniteLoadingView;
import com.chat.tump.busa.sucode.StampView;

import app.ui.adapter.ProductAdapter;
import app.busa.api.ProfileApi;
import app.dialog.PaymentSheet;
import app.dialog.BlacklistDialog;
import app.dialog.RatingDialog;
import app.payment.AppUtils;
import app.payment.GsonHelper;
import app.payment.UserSession;
import app.chat.message.MessageDispatcher;
import app.chat.message.MatchPrefs;
import android.text.format.DateUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

public class UsVideoFinishDiamondLackAct extends UsBaseAct {
    public boolean isCaller = false;
    public ProfileApi userApi;
    public UsCallDetail callDetail;
    /**
     * From the "isAib" extra; when true, showCallDetail sends its two aib status messages whatever
     * isCaller holds.
     */
    public boolean aibMode;

    public String nickName;
    public String avatarUrl;
    public Long viewedId;

    public ImageView followButton;
    public RecyclerView productList;

    /**
     * Null until setupProductList runs in onCreate; onBuyClick reads its selection, so the list
     * must be set up before any click.
     */
    public ProductAdapter productAdapter = null;
    /**
     * Filled by getProducts and returned from it. The same list is handed to the MultiTypeAdapter
     * and indexed by onBuyClick, so displayed rows and purchasable items stay aligned.
     */
    public List<UsProductInfo> products = new ArrayList<UsProductInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ga);
        userApi = UsRetrofitUtil.getRetrofit().create(ProfileApi.class);
        nickName = getIntent().getStringExtra("nickName");
        avatarUrl = getIntent().getStringExtra("avatar");
        // launch stores a Long, which getLongExtra reads back, with 0 when the value is null.
        viewedId = getIntent().getLongExtra("viewedId", 0);
        isCaller = getIntent().getBooleanExtra("isCaller", false);
        aibMode = getIntent().getBooleanExtra("isAib", false);
        String detailStr = getIntent().getStringExtra("DetailBean");
        if (TextUtils.isEmpty(detailStr)) {
            callDetail = null;
        } else {
            callDetail = GsonHelper.getInstance().fromJson(detailStr, UsCallDetail.class);
            // 更新余额
            UsUserInfo userInfo = UserSession.getInstance().getUserInfo();
            // The post-call balance from the detail replaces the one in the session user, which is
            // then written back; this requires a user in the session.
            userInfo.setBalance(callDetail.getBalance());
            UserSession.getInstance().setUserInfo(userInfo);
        }

        followButton = findViewById(R.id.p8);
        productList = findViewById(R.id.a7o);

        ImageView avatarView = findViewById(R.id.oh);
        UsImageLoadUtil.loadAvatar(this, avatarUrl, avatarView);
        ImageView backImg = findViewById(R.id.q1);
        UsImageLoadUtil.loadImage(this, avatarUrl, backImg);
        ((TextView)findViewById(R.id.a4k)).setText("ID：" + viewedId);
        ((TextView)findViewById(R.id.a5a)).setText(nickName);

        // Runs before loadFollowState, so the follow-check response, arriving later, has the final
        // say over the button.
        showCallDetail();

        followButton.setOnClickListener(this::onFollowClick);
        // Here gz starts a purchase, while go, ou and h4 handle back, close and the blacklist
        // dialog.
        findViewById(R.id.gz).setOnClickListener(this::onBuyClick);
        findViewById(R.id.go).setOnClickListener(this::onBackClick);
        findViewById(R.id.ou).setOnClickListener(this::onCloseClick);
        findViewById(R.id.h4).setOnClickListener(this::onProfileClick);

        setupProductList();
        loadFollowState();
        if (getPageCode() == 9877) {
            showEffects();
        }
    }


    public int pageCode = 1;
    public void setPageCode(int code) {
        this.pageCode = code;
    }
    public int getPageCode() {
        return this.pageCode;
    }

    public final void showEffects() {
        setPageCode(124);
        StampView paintBar = new StampView(this);
        paintBar.setVisibility(View.VISIBLE);
        SonarInfiniteLoadingView sonar = new SonarInfiniteLoadingView(this);
        sonar.setVisibility(View.VISIBLE);
        RadarInfiniteLoadingView view = new RadarInfiniteLoadingView(this);
        view.addTouchables(null);
        view.setVisibility(View.VISIBLE);
    }

    private void onFollowClick(View v) {
        followUser();
    }

    private void onBuyClick(View v) {
        // The selected position indexes products, the same list given to the adapter. It starts at
        // 1; a position outside products is ignored.
        int position = productAdapter.getSelectedPosition();
        // For example, with three products, positions 0 to 2 pass. When the catalogue gave
        // nothing, the list is empty and every position is rejected, so no sheet opens.
        if (position < 0 || position >= products.size()) {
            return;
        }
        // A new PaymentSheet receives the product object at the selected index.
        PaymentSheet.newInstance().show(this, products.get(position), false);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onProfileClick(View v) {
        BlacklistDialog.showBlacklistDialog(this, viewedId,false,null);
    }

    /**
     * On an ok response, the icon is updated with the UNFOLLOW enum's value through
     * updateFollowIcon, so visibility follows that number's 0-or-not rule. Other responses toast
     * the server message, and transport errors are ignored.
     */
    public final void followUser() {
        subscribeWithRetry(userApi.updateFollow(viewedId, UsFollowEnum.FOLLOW.getValue()),
                new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {
                    @Override
                    public void onNext(UsHttpBase<Boolean> data) {
                        String msg = null;
                        if(data.usRespOk()){
                            updateFollowIcon(UsFollowEnum.UNFOLLOW.getValue());
                            msg = getString(R.string.l1);
                        }else{
                            msg = data.getMsg();
                        }
                        AppUtils.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Passes the server's follow integer straight to updateFollowIcon; a failed response toasts
     * its message, and an error changes nothing.
     */
    public final void loadFollowState() {
        subscribeWithRetry(userApi.checkFollow(viewedId),
                new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Integer>>() {
                    @Override
                    public void onNext(UsHttpBase<Integer> data) {
                        if (data.usRespOk()) {
                            updateFollowIcon(data.getData());
                        } else {
                            AppUtils.showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * With no detail, only the stats block and the follow button are hidden; otherwise both are
     * shown and the four stat texts are filled.
     */
    public final void showCallDetail() {
        ConstraintLayout detailLayout = findViewById(R.id.ji);
        if (callDetail == null) {
            detailLayout.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            return;
        }
        detailLayout.setVisibility(View.VISIBLE);
        followButton.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.a3s)).setText(String.valueOf(callDetail.getGiftDiamond()));
        ((TextView)findViewById(R.id.a3t)).setText(String.valueOf(callDetail.getCallDiamond()));
        ((TextView)findViewById(R.id.a6j)).setText(AppUtils.formatDuration(callDetail.getDuration().longValue()));
        ((TextView)findViewById(R.id.a34)).setText(String.valueOf(callDetail.getBalance()));
        // In aib mode it sends a flagged picked-up message and a separate status update with 1.
        // Only outside aib mode does the caller send the plain picked-up message.
        if (aibMode) {
            MessageDispatcher.sendCallStatusWithFlag(String.valueOf(viewedId),
                    AppUtils.formatDuration(callDetail.getDuration()),
                    UsVideoCallStatusMessage.Status.PICK_UP.getStatus(),
                    true);
            MessageDispatcher.sendCallStatusUpdate(String.valueOf(viewedId), UsVideoCallStatusMessage.Status.PICK_UP.getStatus(),
                    AppUtils.formatDuration(callDetail.getDuration()),
                    1);
        } else if (isCaller) {
            MessageDispatcher.sendCallStatus(String.valueOf(viewedId),
                    AppUtils.formatDuration(callDetail.getDuration()),
                    UsVideoCallStatusMessage.Status.PICK_UP.getStatus());
        }
        // A stored rating count above 0 skips the prompt.
        if (MatchPrefs.getInt(this, "us_rating_dialog_count") > 0) {
            return;
        }
        // A prompt already recorded for the current day also skips it.
        long lastDate = MatchPrefs.getLong(this, "us_rating_dialog_pop_today");
        if (DateUtils.isToday(lastDate)) {
            return;
        }
        // The 1.5 second timer is observed on the main thread and added to the inherited
        // disposables.
        Disposable disposable = io.reactivex.Flowable.timer(1500L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onRatingDelay);
        disposables.add(disposable);
    }

    private void onRatingDelay(Long timer) throws Exception {
        RatingDialog.showIfNeeded(this, callDetail.getDuration());
    }

    /**
     * For example, 0 shows the follow button, while 1, or any other non-zero value, hides it.
     */
    public final void updateFollowIcon(Integer result) {
        followButton.setVisibility(result == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills products through getProducts and wraps it in a vertical MultiTypeAdapter list. On each
     * click, the new selection is stored and the whole list redrawn, so both the old and the new
     * selected rows refresh.
     */
    public final void setupProductList() {
        MultiTypeAdapter adapter = new MultiTypeAdapter(getProducts());
        productAdapter = new ProductAdapter(position -> onProductSelected(adapter, position), 1);
        productAdapter.setSelectedPosition(1);
        adapter.register(UsProductInfo.class, productAdapter);
        productList.setAdapter(adapter);
        productList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void onProductSelected(MultiTypeAdapter adapter, int position) {
        productAdapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks three diamond products by fixed indices, chosen by the session country's region: 1, 5
     * and 6 for "ar", and otherwise 0, 1 and 4. Any exception, such as an index past the
     * catalogue's end, is caught and printed, and the items added before it are kept. For example,
     * a five-item catalogue in "ar" adds index 1, then fails on index 5, leaving one product. A
     * null or empty catalogue yields a fresh empty list.
     */
    public final List<UsProductInfo> getProducts() {
        UsCountryInfoVo countryInfoVo = UserSession.getInstance().getCountryInfo();
        List<UsProductInfo> ss = UserSession.getInstance().getProduct().getDiamonds();
        if (ss != null && ss.size() > 0) {
            try{
                if (TextUtils.equals(countryInfoVo.getRegion(), "ar")) {
                    products.add(ss.get(1));
                    products.add(ss.get(5));
                    products.add(ss.get(6));
                } else {
                    products.add(ss.get(0));
                    products.add(ss.get(1));
                    products.add(ss.get(4));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            products=new ArrayList<>();
        }
        return products;
    }

    /**
     * Built from the application context, hence FLAG_ACTIVITY_NEW_TASK; the extra keys must match
     * those onCreate reads, including "isAib".
     */
    public static void launch(boolean isCaller, String nickName, Long viewedId, String avatar, String detail, boolean isAib) {
        Intent intent = new Intent(UsApplication.appContext, UsVideoFinishDiamondLackAct.class)
                .putExtra("isCaller", isCaller)
                .putExtra("nickName", nickName)
                .putExtra("viewedId", viewedId)
                .putExtra("avatar", avatar)
                .putExtra("isAib", isAib)
                .putExtra("DetailBean", detail)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UsApplication.appContext.startActivity(intent);
    }
}
