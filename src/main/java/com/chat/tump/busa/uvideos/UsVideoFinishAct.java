/*
 * Shows the end-of-call summary for a video call with one user. onCreate reads the peer's name,
 * avatar, id, caller flag and a JSON call detail from the launching Intent, and copies the
 * detail's balance into the session user. It then fills the header and the diamond, duration and
 * balance stats. Two network requests follow: one loads recommended anchors into a two-column
 * grid, and one checks the follow state to show or hide the follow button. showCallDetail may also
 * notify the peer that the call was picked up, and may schedule a delayed rating dialog.
 */
package com.chat.tump.busa.uvideos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.enums.UsFollowEnum;
import com.chat.base.busa.usbean.home.UsUserShow;
import com.chat.base.busa.usbean.msg.UsVideoCallStatusMessage;
import com.chat.base.busa.usbean.user.UsRecomdAnchorVo;
import com.chat.base.busa.usbean.user.UsUserInfo;
import com.chat.base.busa.usbean.vcall.UsCallDetail;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.PatternView;
import com.chat.tump.busa.sucode.RadarInfiniteLoadingView;
import com.chat.tump.busa.sucode.StampView;

import app.ui.adapter.UserGridAdapter;
import app.busa.api.ProfileApi;
import app.dialog.BlacklistDialog;
import app.dialog.RatingDialog;
import app.payment.AppUtils;
import app.payment.AesUtils;
import app.payment.UserSession;
import app.payment.GsonHelper;
import app.chat.message.MessageDispatcher;
import app.chat.message.MatchPrefs;
import android.text.format.DateUtils;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

public class UsVideoFinishAct extends UsBaseAct {
    /**
     * Set from the "isCaller" extra; only when true does showCallDetail send the picked-up status
     * message to the peer.
     */
    public boolean isCaller = false;
    public ProfileApi userApi;
    /**
     * Parsed from the "DetailBean" extra and left null when that extra is missing or empty;
     * showCallDetail then hides the stats block and skips the status message and rating prompt.
     */
    public UsCallDetail callDetail;

    public String nickName;
    public String avatarUrl;
    /**
     * Peer user id, 0 when the extra is absent; it is the target of the follow, follow-check and
     * blacklist calls, and of the status message.
     */
    public Long viewedId;

    public ImageView followButton;
    public LinearLayout recommendLayout;
    public TextView recommendHintView;
    public RecyclerView recommendList;
    public TextView emptyHintView;
    public LinearLayout statsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_);
        userApi = UsRetrofitUtil.getRetrofit().create(ProfileApi.class);
        nickName = getIntent().getStringExtra("nickName");
        avatarUrl = getIntent().getStringExtra("avatar");
        // launch stores a Long here, and getLongExtra reads it back, falling back to 0 if the
        // stored value is null.
        viewedId = getIntent().getLongExtra("viewedId", 0);
        isCaller = getIntent().getBooleanExtra("isCaller", false);
        String detailStr = getIntent().getStringExtra("DetailBean");
        if (TextUtils.isEmpty(detailStr)) {
            callDetail = null;
        } else {
            callDetail = GsonHelper.getInstance().fromJson(detailStr, UsCallDetail.class);
            // 更新余额
            UsUserInfo userInfo = UserSession.getInstance().getUserInfo();
            // The session user is read, changed and written back with setUserInfo, so the stored
            // balance becomes the one in the call detail; this requires the session to already
            // hold a user.
            userInfo.setBalance(callDetail.getBalance());
            UserSession.getInstance().setUserInfo(userInfo);
        }


        // These views must be found before showCallDetail runs, because it sets their visibility.
        followButton = findViewById(R.id.p8);
        recommendLayout = findViewById(R.id.t7);
        recommendHintView = findViewById(R.id.a4s);
        recommendList = findViewById(R.id.a7o);
        emptyHintView = findViewById(R.id.a6k);
        statsLayout = findViewById(R.id.rj);

        ImageView avatarView = findViewById(R.id.oh);
        UsImageLoadUtil.loadAvatar(this, avatarUrl, avatarView);
        ImageView backImg = findViewById(R.id.q1);
        UsImageLoadUtil.loadImage(this, avatarUrl, backImg);
        ((TextView)findViewById(R.id.a4k)).setText("ID：" + viewedId);
        ((TextView)findViewById(R.id.a5a)).setText(nickName);

        // Runs before loadFollowState on purpose. With a detail present the follow button is first
        // made visible; the follow-check response, which arrives later, then decides the final
        // visibility.
        showCallDetail();

        followButton.setOnClickListener(this::onFollowClick);
        findViewById(R.id.gz).setOnClickListener(this::onBackClick);
        findViewById(R.id.ou).setOnClickListener(this::onCloseClick);
        findViewById(R.id.h4).setOnClickListener(this::onProfileClick);

        // Both requests go through the inherited subscribeWithRetry and complete independently, so
        // the grid and the follow button may update in either order.
        loadRecommendAnchors();
        loadFollowState();
        if (getPageCode() == 951) {
            showRadarEffects();
        }
    }

    public int pageCode = 1;
    public void setPageCode(int code) {
        this.pageCode = code;
    }
    public int getPageCode() {
        return this.pageCode;
    }

    public final void showRadarEffects() {
        setPageCode(124);
        PatternView saopao = new PatternView(this);
        saopao.onTouchEvent(null);
        saopao.setVisibility(View.VISIBLE);
        StampView paintBar = new StampView(this);
        paintBar.setVisibility(View.VISIBLE);
        RadarInfiniteLoadingView view = new RadarInfiniteLoadingView(this);
        view.addTouchables(null);
    }

    private void onFollowClick(View v) {
        followUser();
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
     * Sends a follow request for viewedId. An ok response hides the button and toasts the success
     * string, and any other response toasts the server's message. A transport error toasts the
     * localized message, or the throwable's toString when that message is null.
     */
    public final void followUser() {
        subscribeWithRetry(userApi.updateFollow(viewedId, UsFollowEnum.FOLLOW.getValue()),
                new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {
                    @Override
                    public void onNext(UsHttpBase<Boolean> data) {
                        String msg = null;
                        if(data.usRespOk()){
                            followButton.setVisibility(View.GONE);
                            msg = getString(R.string.l1);
                        }else{
                            msg = data.getMsg();
                        }
                        AppUtils.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.showToast(e.getLocalizedMessage() != null
                                ? e.getLocalizedMessage() : e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The server's integer decides the button: 0 shows it and any other value hides it. A failed
     * response toasts its message, and a transport error is ignored, leaving the visibility
     * showCallDetail set.
     */
    public final void loadFollowState() {
        subscribeWithRetry(userApi.checkFollow(viewedId),
                new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Integer>>() {
                    @Override
                    public void onNext(UsHttpBase<Integer> data) {
                        if (data.usRespOk()) {
                            followButton.setVisibility(data.getData() == 0 ? View.VISIBLE : View.GONE);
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
     * With no detail, it hides the stats and the follow button and shows the empty hint. Otherwise
     * it shows the gift diamonds, call diamonds, formatted duration and balance before running the
     * messaging and rating steps.
     */
    public final void showCallDetail() {
        ConstraintLayout detailLayout = findViewById(R.id.ji);
        if (callDetail == null) {
            detailLayout.setVisibility(View.GONE);
            emptyHintView.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
            statsLayout.setVisibility(View.GONE);
            return;
        }
        detailLayout.setVisibility(View.VISIBLE);
        followButton.setVisibility(View.VISIBLE);
        emptyHintView.setVisibility(View.GONE);
        statsLayout.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.a3s)).setText(String.valueOf(callDetail.getGiftDiamond()));
        ((TextView)findViewById(R.id.a3t)).setText(String.valueOf(callDetail.getCallDiamond()));
        ((TextView)findViewById(R.id.a6j)).setText(AppUtils.formatDuration(callDetail.getDuration().longValue()));
        ((TextView)findViewById(R.id.a34)).setText(String.valueOf(callDetail.getBalance()));
        // Only the caller side sends the picked-up status, carrying the formatted duration, to the
        // peer id as a string.
        if (isCaller) {
            MessageDispatcher.sendCallStatus(String.valueOf(viewedId),
                    AppUtils.formatDuration(callDetail.getDuration()),
                    UsVideoCallStatusMessage.Status.PICK_UP.getStatus());
        }
        // Any stored count above 0 stops the rating prompt from being scheduled at all.
        if (MatchPrefs.getInt(this, "us_rating_dialog_count") > 0) {
            return;
        }
        // If the last recorded pop time falls on the current day, no prompt is scheduled; for
        // example, a prompt shown this morning blocks one this afternoon.
        long lastDate = MatchPrefs.getLong(this, "us_rating_dialog_pop_today");
        if (DateUtils.isToday(lastDate)) {
            return;
        }
        // A 1500 ms timer delivers on the main thread so the dialog is shown from the UI thread;
        // the subscription is kept in the inherited disposables collection.
        Disposable disposable = io.reactivex.Flowable.timer(1500L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onRatingDelay);
        disposables.add(disposable);
    }

    /**
     * Hands the call duration to RatingDialog, which makes the final decision whether to show.
     */
    private void onRatingDelay(Long timer) throws Exception {
        RatingDialog.showIfNeeded(this, callDetail.getDuration());
    }

    /**
     * Hides the block first, so it stays hidden if the request fails or returns nothing usable.
     * The request uses its own ProfileApi instance built from the shared Retrofit.
     */
    public final void loadRecommendAnchors() {
        recommendLayout.setVisibility(View.GONE);
        subscribeWithRetry(UsRetrofitUtil.getRetrofit()
                .create(ProfileApi.class)
                .fetchRecommendAnchors(),
                new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>>() {
                    @Override
                    public void onNext(UsHttpBase<String> result) {
                        // The payload is an encrypted JSON string; a null result from decryption
                        // leaves the block hidden without changing the hint text.
                        UsRecomdAnchorVo anchorVo = AesUtils.decryptJson(result.getData(), UsRecomdAnchorVo.class);
                        if (anchorVo == null) {
                            return;
                        }
                        // An empty anchor list keeps the block hidden and switches the hint text
                        // to the no-recommendation string.
                        if (AppUtils.isListEmpty(anchorVo.getAnchors())) {
                            recommendLayout.setVisibility(View.GONE);
                            emptyHintView.setText(R.string.j3);
                            return;
                        }
                        recommendLayout.setVisibility(View.VISIBLE);
                        emptyHintView.setText(R.string.k_);
                        recommendHintView.setText(R.string.m2);

                        MultiTypeAdapter adapter = new MultiTypeAdapter(anchorVo.getAnchors());
                        GridLayoutManager layoutManager =
                                new GridLayoutManager(UsVideoFinishAct.this, 2);
                        UserGridAdapter gridAdapter = new UserGridAdapter(UsVideoFinishAct.this);
                        // Choosing an anchor in the grid closes this summary screen through the
                        // listener.
                        gridAdapter.setListener(UsVideoFinishAct.this::finish);
                        // The list is known to be non-empty here, so reading element 0 is in
                        // range; the first anchor's region becomes the grid's filter type.
                        gridAdapter.setFilterType(anchorVo.getAnchors().get(0).getRegion());
                        adapter.register(UsUserShow.class, gridAdapter);
                        recommendList.setAdapter(adapter);
                        recommendList.setLayoutManager(layoutManager);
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
     * Starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK. The extra keys must
     * match those onCreate reads; detail is the JSON that becomes callDetail.
     */
    public static void launch(boolean isCaller, String nickName, Long viewedId, String avatar, String detail, boolean isAib) {
        Intent intent = new Intent(UsApplication.appContext, UsVideoFinishAct.class)
                .putExtra("isCaller", isCaller)
                .putExtra("nickName", nickName)
                .putExtra("viewedId", viewedId)
                .putExtra("avatar", avatar)
                .putExtra("DetailBean", detail)
                .putExtra("isAib", isAib)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UsApplication.appContext.startActivity(intent);
    }
}
