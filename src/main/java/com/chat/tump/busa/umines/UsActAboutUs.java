/*
 * Shows an about screen with the app version and rows that open web pages, check for updates, sign
 * out through the server, or confirm leaving the account. onCreate finds every view and binds its
 * listener. On the server path, a successful reply with a true value posts a relogin event and
 * clears the matching saved credentials, then after 800 ms closes this screen and opens the splash
 * screen. The dialog path posts the same event and restarts the same way, but makes no server
 * call. Ten logo taps inside one eight-second window show the app signature as a toast.
 */
package com.chat.tump.busa.umines;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.common.UsAccountPwdBean;
import com.chat.base.busa.usbean.common.UsRegisterContent;
import com.chat.base.busa.usview.UsTitleBar;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.PatternView;
import com.chat.tump.busa.sucode.RadarInfiniteLoadingView;
import com.chat.tump.busa.sucode.XLinearLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.busa.api.ServerConfig;
import app.busa.api.UserApi;
import app.dialog.MessageDialog;
import app.chat.message.MatchPrefs;
import app.router.ActivityRouter;
import app.payment.AppUtils;
import app.payment.GsonHelper;
import app.payment.UserSession;
import app.dialog2.ActionDialog;
import app.sign.SignHelper;

import java.util.Iterator;

public class UsActAboutUs extends UsBaseAct {

    public TextView termsView;
    public TextView privacyView;
    public TextView versionText;
    public TextView logoutView;
    public TextView serviceView;

    public int clickCount = 0;
    public long lastClickTime = 0;
    public ImageView logoView;
    public UsTitleBar titleBar;
    public TextView deleteAccountView;

    public int patternState = 1;

    /**
     * Only action code 2 from the title bar is handled, as back; other codes are ignored.
     */
    private void onTitleBack(View view1, int what, String msg) {
        if (what == 2) {
            onBackPressed();
        }
    }

    /**
     * The window runs from the first tap, because lastClickTime is only reset once 8000 ms have
     * passed. For example, taps every 500 ms from t=0 reach count 10 at t=4500 and show the toast;
     * later taps in the window push the count past 10 and show nothing, and a tap at t=8000 or
     * later restarts the count at 1.
     */
    private void onLogoClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 8000) {
            clickCount++;
            if (clickCount == 10) {
                // 将 URL 安全的 Base64 转为标准格式
                String concat = SignHelper.getSignature(this) + "=";
                String epayInfo = concat.replaceAll("\n", "").replaceAll("-", "+").replaceAll("_", "/");
                AppUtils.showToast(epayInfo);
            }
            return;
        }
        // 超过八秒 重置点击次数和最后点击时间
        lastClickTime = currentTime;
        clickCount = 1;
    }

    private void onPrivacyClick(View view) {
        ActivityRouter.instance.openWeb(getString(R.string.i5), ServerConfig.termsUrl());
    }

    private void onServiceClick(View view) {
        AppUtils.checkAppUpdate(this, true);
    }

    private void onTermsClick(View view) {
        ActivityRouter.instance.openWeb(getString(R.string.lh), ServerConfig.privacyPolicyUrl());
    }

    private void onLogoutClick(View view) {
        // requestAccountDeletion is handed over as the callback, so the server call starts only
        // when ActionDialog invokes it.
        ActionDialog.show(this, this::requestAccountDeletion);
    }

    private void finishAndExit() {
        finish();
        ActivityRouter.instance.openSplash();
    }

    /**
     * This is the confirm callback of the delete dialog. It posts the relogin event but calls no
     * server and keeps the saved credentials. The 800 ms delay is queued on deleteAccountView, so
     * the toast is up before the activity finishes.
     */
    private void relaunchLogin() {
        AppUtils.showToastRes(R.string.mi);
        LiveEventBus.get("us_re_login_event").post("relogin");
        deleteAccountView.postDelayed(() -> finishAndExit(), 800L);
    }

    private void onDeleteAccountClick(View view) {
        MessageDialog messageDialog = MessageDialog.createAndShow(this);
        messageDialog.setTitleRes(R.string.lj);
        messageDialog.setContentRes(R.string.li);
        messageDialog.setLeftTextRes(R.string.ij);
        messageDialog.setRightTextRes(R.string.oe);
        // Only the right button gets a callback, and it leads to relaunchLogin.
        messageDialog.setRightCallback(this::relaunchLogin);
    }

    public static void launch() {
        // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
        // context rather than from an Activity.
        UsApplication.appContext.startActivity(new Intent(UsApplication.appContext, UsActAboutUs.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final String buildVersionText() {
        return getString(R.string.i7, UserSession.getInstance().getAppVersion());
    }

    public final void bindClickListeners() {
        privacyView.setOnClickListener(this::onPrivacyClick);
        serviceView.setOnClickListener(this::onServiceClick);
        termsView.setOnClickListener(this::onTermsClick);
        logoutView.setOnClickListener(this::onLogoutClick);
        deleteAccountView.setOnClickListener(this::onDeleteAccountClick);
    }

    public int getPatternState() {
        return patternState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy);
        titleBar = findViewById(R.id.a24);
        logoView = findViewById(R.id.pz);
        privacyView = findViewById(R.id.a6f);
        serviceView = findViewById(R.id.a6w);
        versionText = findViewById(R.id.a70);
        versionText.setText(buildVersionText());
        termsView = findViewById(R.id.a5j);
        logoutView = findViewById(R.id.a3n);
        deleteAccountView = findViewById(R.id.a4x);

        titleBar.setListener((view1, what, msg) -> onTitleBack(view1, what, msg));
        logoView.setOnClickListener(this::onLogoClick);
        bindClickListeners();

        // The branch runs only when patternState holds 786 at this point; its initial value is 1.
        if (getPatternState() == 786) {
            showPatternLayout();
        }

    }

    public void setPatternState(int patternState) {
        this.patternState = patternState;
    }

    /**
     * Reads the saved account name and a JSON list of account and password entries, drops every
     * entry whose account equals that name, and writes the list back under the same key. Nothing
     * is written when the JSON string is empty or its list is empty.
     */
    public final void removeSavedAccount() {
        String userAcc = MatchPrefs.getString(UsActAboutUs.this, "us_login_save_user_account");
        String passWdCache = MatchPrefs.getString(UsActAboutUs.this, "us_login_save_account_password");
        if (!TextUtils.isEmpty(passWdCache)) {
            UsRegisterContent registerContent = GsonHelper.getGson().fromJson(passWdCache, UsRegisterContent.class);
            if (!AppUtils.isListEmpty(registerContent.getUsAccountPwdBeanList())) {
                // An Iterator is used because removing from the list inside a for-each loop would
                // throw ConcurrentModificationException.
                Iterator<UsAccountPwdBean> iterator = registerContent.getUsAccountPwdBeanList().iterator();
                while (iterator.hasNext()) {
                    UsAccountPwdBean usAccountPwdBean = iterator.next();
                    // TextUtils.equals treats two nulls as equal, so entries with a null account
                    // are removed when no account name is saved.
                    if (TextUtils.equals(userAcc, usAccountPwdBean.getAccount())) {
                        iterator.remove();
                    }
                }
                MatchPrefs.putString(UsActAboutUs.this, "us_login_save_account_password", GsonHelper.getInstance().toJson(registerContent));
            }
        }
    }

    /**
     * Calls the logout endpoint through subscribeWithRetry. Success needs both usRespOk() and a
     * true data value; any other reply ends without a message. Errors show the exception message,
     * or its toString when the message is null.
     */
    public final void requestAccountDeletion() {
        UserApi chatApi = UsRetrofitUtil.getRetrofit().create(UserApi.class);
        subscribeWithRetry(chatApi.logout(), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {

            @Override
            public void onNext(UsHttpBase<Boolean> booleanUsHttpBase) {
                if (booleanUsHttpBase.usRespOk()) {
                    if (booleanUsHttpBase.getData()) {
                        LiveEventBus.get("us_re_login_event").post("relogin");
                        AppUtils.showToastRes(R.string.mi);
                        // The restart waits 800 ms while removeSavedAccount runs at once, so the
                        // stored entry is gone before the splash screen opens.
                        deleteAccountView.postDelayed(() -> restartApp(), 800);
                        // 删除保存用户信息
                        removeSavedAccount();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                AppUtils.showToast(e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onComplete() {

            }

            private void restartApp() {
                finish();
                ActivityRouter.instance.openSplash();
            }
        });
    }

    public final void showPatternLayout() {
        // Setting 65 first means getPatternState() no longer returns 786 afterwards.
        setPatternState(65);
        new PatternView(this).reset();
        new RadarInfiniteLoadingView(this).addTouchables(null);
        XLinearLayout xLinearLayout = new XLinearLayout(this);
        xLinearLayout.start();
        xLinearLayout.setMode(1);
    }
}
