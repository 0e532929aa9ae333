/*
 * Runs a paid spin-wheel screen. onCreate loads two sound pools, builds the wheel labels from a
 * string array and fetches lottery info, which fills a scrolling flipper with other users' wins
 * and a list with the user's own. A spin click checks the locally cached balance and calls
 * buyLottery, and on success the wheel animates toward the returned award. The wheel's end
 * callback onSpinResult deducts 10 locally, records any win, shows a result dialog and re-enables
 * the button. onResume and onPause pair up to post do-not-disturb change events through
 * LiveEventBus and to pause sounds when the screen leaves.
 */
package com.chat.tump.busa.umines;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import com.chat.base.busa.usbean.game.UsGameResult;
import com.chat.base.busa.usbean.game.UsGameSlay;
import com.chat.base.busa.usbean.game.UsMyWinnings;
import com.chat.base.busa.usbean.game.UsOtherWinnings;
import com.chat.base.busa.usbean.user.UsUpdateDisturb;
import com.chat.base.busa.usview.UsTitleBar;
import com.chat.tump.busa.R;
import com.chat.tump.busa.uviews.UsGameItemView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.busa.api.ProfileApi;
import app.dialog.DiamondDialog;
import app.dialog.MessageDialog;
import app.chat.message.StatusBarUtil;
import app.payment.AppUtils;
import app.payment.UserSession;
import app.adapter.WinningsAdapter;
import app.dialog2.CloseDialog;
import app.dialog2.CountDialog;
import app.dialog2.SimpleDialog;
import app.chat.message2.SoundPoolHelper;
import app.chat.message2.SoundPoolPlayer;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UsActGame extends UsBaseAct{
    public ProfileApi api;
    public ViewFlipper flipper;
    public View winningsEmpty;
    public View spinButton;
    public UsGameItemView luckPan;
    public List<UsMyWinnings> myWinnings = new ArrayList<>();
    public String disturbMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fq);

        api = UsRetrofitUtil.getRetrofit()
                .create(ProfileApi.class);
        // api and initViews must both be ready before loadWinnings, whose reply writes to
        // winningsEmpty, the flipper and the list.
        initTitleBar();
        // Despite their names, these two calls only initialise a pool if needed and load one sound
        // each; playback starts in requestSpin and onSpinResult.
        playSpinBgm();
        playIdleBgm();
        initViews();
        loadWinnings();
    }
//暂停 SoundPool
    @Override
    public void onPause() {
        super.onPause();
        // Both pools are paused so neither the spin sound nor the win sound keeps playing;
        // restoreDisturbMode then undoes what enableDisturbMode posted on resume.
        SoundPoolPlayer.getInstance().pause();
        SoundPoolHelper.getInstance().pause();
        restoreDisturbMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        enableDisturbMode();
    }
    //转盘记录 滚动
    public final void renderOtherWinnings(List<UsOtherWinnings> winnings) {
        // An empty list returns early and leaves any rows from an earlier call in the flipper.
        if (AppUtils.isListEmpty(winnings)) return;

        // Old rows are removed first so a repeated load does not duplicate entries.
        flipper.removeAllViews();
        for (int i = 0; i < winnings.size(); i++) {
            UsOtherWinnings src = winnings.get(i);
            View child = getLayoutInflater().inflate(R.layout.hq, null);
            TextView name = child.findViewById(R.id.a5a);
            TextView bonus = child.findViewById(R.id.a45);

            name.setText(src.getNickName());//昵称
            // The bonus value is formatted into string resource q1 as its only argument.
            bonus.setText(getString(R.string.q1, String.valueOf(src.getBonus())));
            flipper.addView(child);
        }

        flipper.startFlipping();//开始滚动
    }
    //我的
    public final void renderMyWinnings(List<UsMyWinnings> winnings) {
        // myWinnings now refers to the caller's list, so onSpinResult's insertions change that
        // same list; a new adapter is built on every call instead of notifying the old one.
        myWinnings = winnings;
        MultiTypeAdapter adapter = new MultiTypeAdapter(winnings);
        adapter.register(UsMyWinnings.class, new WinningsAdapter());
        RecyclerView list = findViewById(R.id.xl);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    public final void playIdleBgm() {
        if (!SoundPoolHelper.getInstance().isLoaded()) {
            SoundPoolHelper.getInstance().initSoundPool();
        }
        SoundPoolHelper.getInstance().load(this, R.raw.j);
    }

    public final void playSpinBgm() {
        if(!SoundPoolPlayer.getInstance().isLoaded()){
            SoundPoolPlayer.getInstance().initSoundPool();
        }
        SoundPoolPlayer.getInstance().load(this, R.raw.i);
    }

    public final void requestSpin() {
        // Disabled so a second tap cannot start another paid spin. It is re-enabled when the wheel
        // stops, or right away when the award id is "0000" or no spin can start.
        spinButton.setEnabled(false);
        subscribeWithRetry(api.buyLottery(), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<UsGameSlay>>() {
            @Override
            public void onNext(UsHttpBase<UsGameSlay> usGameSlayUsHttpBase) {
                // On a successful award the wheel animation and spin sound start, but the cached
                // balance only changes later, in onSpinResult.
                if (usGameSlayUsHttpBase.usRespOk()) {
                    UsGameSlay slay = usGameSlayUsHttpBase.getData();
                    // A missing payload gets the same R.string.id toast as a network failure.
                    if (slay == null) {
                        Toast.makeText(UsActGame.this, R.string.id, Toast.LENGTH_SHORT).show();
                        spinButton.setEnabled(true);
                        return;
                    }

                    if (slay.getAwardId().equals("0000")) {
                        showNoBalance();
                        spinButton.setEnabled(true);
                    } else {
                        luckPan.spin(slay.getAwardId(), slay.getAmount());
                        SoundPoolPlayer.getInstance().play(UsActGame.this);
                    }
                } else {
                    spinButton.setEnabled(true);
                    if (usGameSlayUsHttpBase.getCode() == UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showRelogin(UsActGame.this);
                    } else {
                        AppUtils.showToast(usGameSlayUsHttpBase.getMsg());
                    }
                }
            }
            @Override
            public void onError(Throwable throwable) {
                spinButton.setEnabled(true);
                Toast.makeText(UsActGame.this, R.string.id, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Checks use the cached UserSession values, not the server. A user with zero total cost and a
     * balance of exactly 60 gets message me, whose callback then opens the no-balance dialog, and
     * no spin is requested.
     */
    private void onSpinClick(View v) {
        if (UserSession.getInstance().getUserInfo().getTotalCost() == 0 &&
                UserSession.getInstance().getUserInfo().getBalance().longValue() == 60L) {
            MessageDialog.showMessageResWithCallback(this, R.string.me, this::showNoBalance);
            return;
        }

        // 10 is the per-spin price that onSpinResult also deducts; for example, a balance of 9
        // opens the no-balance dialog without any request.
        long balance = UserSession.getInstance().getUserInfo().getBalance();
        if (balance < 10) {
            showNoBalance();
            spinButton.setEnabled(true);
            return;
        }

        // spin
        requestSpin();
    }

    private void onSpinResult(String awardId, int amount) {
        SoundPoolPlayer.getInstance().pause();
        spinButton.setEnabled(true);

        // The cached balance changes by the win minus the 10 spin price: 100 with a win of 50
        // becomes 140, and 100 with no win becomes 90.
        long newBalance = UserSession.getInstance().getUserInfo().getBalance() + amount - 10;
        UserSession.getInstance().getUserInfo().setBalance(newBalance);

        // A zero amount shows SimpleDialog and adds no record; any win plays the win sound until
        // the count dialog's callback pauses it.
        if (amount == 0) {
            SimpleDialog.show(this);
        } else {
            SoundPoolHelper.getInstance().play(UsActGame.this);
            CountDialog.show(UsActGame.this, amount, () -> {
                SoundPoolHelper.getInstance().pause();
            });
            winningsEmpty.setVisibility(View.GONE);
            // The new win goes to the top with the current time, and the empty-state view is
            // hidden because the list now has at least one entry.
            myWinnings.add(0, new UsMyWinnings(amount,new Date(System.currentTimeMillis())));
            renderMyWinnings(myWinnings);
        }
    }

    public static void start() {
        Intent intent = new Intent(UsApplication.appContext, UsActGame.class);
        // Needed because the application context, not an activity, starts the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UsApplication.appContext.startActivity(intent);
    }

    private void initTitleBar() {
        UsTitleBar titleBar = findViewById(R.id.a24);
        titleBar.setListener((view, location, text) -> onTitleBarClick(view, location, text));
    }

    private void onTitleBarClick(View v, int location, String content) {
        // Location 2 goes back and location 4 opens CloseDialog; other locations do nothing.
        if (location == 2) {
            onBackPressed();
        } else if (location == 4) {
            CloseDialog.show(this);
        }
    }

    public final void loadWinnings() {
        subscribeWithRetry(api.loadLotteryInfo(), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<UsGameResult>>() {

            @Override
            public void onNext(UsHttpBase<UsGameResult> usGameResultUsHttpBase) {

                if (usGameResultUsHttpBase.usRespOk()) {

                    UsGameResult result = usGameResultUsHttpBase.getData();
                    if (result == null) return;

                    renderOtherWinnings(result.getOtherWinnings());
                    // An empty own list only shows winningsEmpty; myWinnings then keeps its
                    // initial empty ArrayList, so later wins can still be added to it.
                    if (AppUtils.isListEmpty(result.getMyWinnings())) {
                        winningsEmpty.setVisibility(View.VISIBLE);
                    } else {
                        winningsEmpty.setVisibility(View.GONE);
                        renderMyWinnings(result.getMyWinnings());
                    }
                }
                else {
                    if (usGameResultUsHttpBase.getCode() == UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showRelogin(UsActGame.this);
                    } else {
                        AppUtils.showToast(usGameResultUsHttpBase.getMsg());
                    }
                }
            }

            // Network failures are ignored, leaving the flipper and own-winnings area as the
            // layout inflated them.
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initViews() {
        flipper = findViewById(R.id.xg);
        winningsEmpty = findViewById(R.id.rn);
        spinButton = findViewById(R.id.rz);
        // Each entry is split on # into an id and a label. For an entry such as 1002#50 the wheel
        // shows +50, id 1001 gets no plus sign, and one literal label is replaced by an empty
        // string; the array is rewritten in place and handed to the wheel.
        String[] items = UsApplication.appContext.getResources().getStringArray(R.array.j);
        for (int i = 0; i < items.length; i++) {
            String[] pair = items[i].split("#");
            boolean isFirst = pair[0].equals("1001");
            String value = isFirst ? "" : "+";
            String name = pair[1].equals("iPhone") ? "" : value + pair[1];
            items[i] = name;
        }
        luckPan = findViewById(R.id.pv);
        luckPan.setItems(items);
        // The wheel calls back with the award id and amount when its animation ends, and that is
        // what re-enables the spin button after a real award.
        luckPan.setLuckPanAnimEndCallBack((id,amount)-> {
            onSpinResult(id,amount);
        });
        spinButton.setOnClickListener(this::onSpinClick);
    }

    public final void enableDisturbMode() {
        // The non-empty guard means repeated onResume calls without an onPause in between post at
        // most once; restoreDisturbMode clears the field so the next resume reads the setting
        // again.
        if (!TextUtils.isEmpty(disturbMode)) return;

        disturbMode = UserSession.getInstance().getBasicData().getDontDisturbMode();//勿扰模式
        // Only a stored mode of closed triggers an event, posting UsUpdateDisturb(1, 0);
        // restoreDisturbMode posts the matching (1, 1) on pause.
        if (TextUtils.equals(disturbMode, "closed")) {
            UsUpdateDisturb updateDisturb = new UsUpdateDisturb(1, 0);
            LiveEventBus.get("us_change_disturb_mode").post(updateDisturb);
        }
    }

    public final void restoreDisturbMode() {
        if (TextUtils.equals(disturbMode, "closed")) {
            UsUpdateDisturb updateDisturb = new UsUpdateDisturb(1, 1);
            LiveEventBus.get("us_change_disturb_mode").post(updateDisturb);
        }
        disturbMode = null;
    }
//余额不足
    private void showNoBalance() {
        // Reached from the 0000 award reply, the low-balance check and the message callback in
        // onSpinClick.
        DiamondDialog.showIfAlive(this, R.string.py, null);
    }
}
