/*
 * Drives an email and password registration screen. The form is checked locally, the password is
 * MD5-hashed and sent as a login request, and a successful response chains into loading the user's
 * common data before the main screen opens. Control runs submitRegister, loginWithAccount,
 * doLogin, then loadUserData from the login subscriber's onComplete. The loadingDialog field is
 * shown in doLogin and closed by whichever later callback ends the flow, so both network steps
 * share it. startTime, fixed at construction, makes the final navigation wait until at least two
 * seconds after the screen opened.
 */
package com.chat.tump.busa.usplashs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.common.UsCommonDataBean;
import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import com.chat.base.busa.usbean.http.UsLoginParams;
import com.chat.base.busa.usbean.user.UsAuthToken;
import com.chat.tump.busa.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.busa.api.ServiceApi;
import app.busa.api.ServerConfig;
import app.busa.api.UserApi;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.dialog2.AgreementDialog;
import app.payment.AppUtils;
import app.payment.AesUtils;
import app.payment.HelpService;
import app.busa.base.common.util.CommonDataNotifier;
import app.payment.UserSession;
import app.chat.message.MatchPrefs;
import app.chat.message.RongImManager;
import app.chat.message.StatusBarUtil;
import app.router.ActivityRouter;

import io.reactivex.Flowable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class UsActRegister extends UsBaseAct {

    // ---- UI ----
    public EditText emailInput;
    public EditText passwordInput;
    public ImageView eyeIcon;
    public LoadingDialog loadingDialog;

    // ---- State ----
    public boolean passwordVisible = true;
    /**
     * Set once when the instance is created; loadUserData measures the minimum two-second stay
     * from this moment.
     */
    public final long startTime = System.currentTimeMillis();

    /**
     * Uses the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed
     * for startActivity to launch this screen.
     */
    public static void start() {
        Intent intent = new Intent(UsApplication.appContext, UsActRegister.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UsApplication.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g2);

        emailInput = findViewById(R.id.al);
        passwordInput = findViewById(R.id.wm);
        eyeIcon = findViewById(R.id.pu);

        // Built after setContentView because it looks up its TextView in the inflated layout.
        setupAgreementText();

        findViewById(R.id.rg).setOnClickListener(this::togglePasswordVisibility);
        findViewById(R.id.fp).setOnClickListener(this::onBackClick);
        findViewById(R.id.os).setOnClickListener(this::onClearEmailClick);
        findViewById(R.id.ot).setOnClickListener(this::onClearPasswordClick);
        findViewById(R.id.gw).setOnClickListener(this::onRegisterClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the transparent, light-mode status bar holds after
        // returning from another screen.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
    }

    // ========== 登录流程 ==========
    public final void loginWithAccount(String email, String password) {
        // Builds the request with a fixed token, operation type 0 and source 5; the email goes in
        // as the open id.
        UsLoginParams params = new UsLoginParams();
        params.setToken("busa");
        params.setOptType(0);
        params.setSource(5);
        params.setLang(AppUtils.getLanguage());
        params.setOsInfo(AppUtils.getDeviceInfo());
        params.setOpenId(email);
        // Only the MD5 string of the password is sent, lowercased with Locale.ROOT so the result
        // does not depend on the device language.
        params.setPassword(AppUtils.md5(password).toLowerCase(Locale.ROOT));
        doLogin(params);
    }

    public final void doLogin(UsLoginParams params) {
        // A new dialog is made for each attempt and kept in the field so that loadUserData's
        // callbacks can dismiss it later.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        UserApi busaSvr = UsRetrofitUtil.getRetrofit().create(UserApi.class);
        subscribeWithRetry(busaSvr.login(params), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<UsAuthToken>>() {
            @Override
            public void onNext(UsHttpBase<UsAuthToken> base) {
                // A non-OK envelope ends the flow here, with the server's message shown as a
                // toast.
                if (!base.usRespOk()) {
                    AppUtils.dismissDialog(loadingDialog);
                    AppUtils.showToast(base.getMsg());
                    return;
                }
                UsAuthToken authToken = base.getData();
                int errorCode = authToken.getErrorCode();
                // Code 0 stores the token along with the typed email and password, and leaves the
                // dialog open because loadUserData closes it.
                if (errorCode == 0) {
                    MatchPrefs.saveAuthToken(authToken);
                    MatchPrefs.putString(UsActRegister.this, "us_login_save_user_account", emailInput.getText().toString());
                    AppUtils.saveAccountPassword(UsActRegister.this, emailInput.getText().toString(), passwordInput.getText().toString());
                } else {
                    // Known codes map to a message resource, and any other nonzero code only
                    // closes the dialog without a message.
                    int resId;
                    if (errorCode == UsErrorCodeEnum.EXCEEDED_TIMES.getCode()) {
                        resId = R.string.ql;
                    } else if (errorCode == UsErrorCodeEnum.HAS_BEAN_REGISTERED.getCode()) {
                        resId = R.string.qd;
                    } else if (errorCode == UsErrorCodeEnum.MAIL_OR_PASSWORD_IS_INCORRECT.getCode()) {
                        resId = R.string.qa;
                    } else if (errorCode == UsErrorCodeEnum.ACCOUNT_DOES_NOT_EXIST.getCode()) {
                        resId = R.string.q_;
                    } else {
                        AppUtils.dismissDialog(loadingDialog);
                        return;
                    }
                    AppUtils.showToastRes(resId);
                    AppUtils.dismissDialog(loadingDialog);
                }
            }

            @Override
            public void onError(Throwable e) {
                // In RxJava, onComplete never follows onError, so a failed request never reaches
                // loadUserData; here the global server switch is set and the dialog closed.
                ServerConfig.useLocalServer = true;
                AppUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onComplete() {
                // Continues only when MatchPrefs returns a token, as it does after the code 0
                // branch above stores one.
                if (MatchPrefs.getAuthToken() != null) {
                    loadUserData();
                }
            }
        });
    }

    // ========== 加载用户数据 ==========
    public final void loadUserData() {
        ServiceApi svr = UsRetrofitUtil.getRetrofit().create(ServiceApi.class);
        subscribeWithRetry(svr.getCommonData(AppUtils.getLanguage()), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>>() {
            // Starts true and is cleared by onNext on a failed response, so onComplete can choose
            // between navigating and showing the error dialog.
            public boolean success = true;

            // Clears the stored auth and closes this screen; it is passed as the callback of both
            // error dialogs below.
            private void logoutAndFinish() {
                MatchPrefs.clearAuth();
                UsActRegister.this.finish();
            }

            @Override
            public void onNext(UsHttpBase<String> base) {
                if (base.usRespOk()) {
                    // The payload is an encrypted JSON string; a null result from decryption
                    // counts as a failure and skips every session update.
                    UsCommonDataBean dataBean = AesUtils.decryptJson(base.getData(), UsCommonDataBean.class);
                    if (dataBean == null) {
                        success = false;
                        return;
                    }
                    UserSession.getInstance().setUserInfo(dataBean.getUserInfo());
                    UserSession.getInstance().setGifts(dataBean.getGifts());
                    UserSession.getInstance().setBanners(dataBean.getBanners());
                    UserSession.getInstance().setBasicData(dataBean.getBasicData());
                    UserSession.getInstance().setCountryInfo(dataBean.getCountryInfo());
                    UserSession.getInstance().setProduct(dataBean.getProductInfo());
                    CommonDataNotifier.notifyLoaded();
                    // The help service and Rong IM are initialised only when the basic data
                    // carries a non-empty Rong app key.
                    if (!TextUtils.isEmpty(dataBean.getBasicData().getRongAppKey())) {
                        HelpService.getInstance().init(dataBean.getBasicData().getAiHelpInfo());
                        RongImManager.init(UsApplication.appContext, dataBean.getBasicData().getRongAppKey());
                    }
                } else if (base.getCode() != UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    success = false;
                    AppUtils.showToast(base.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.dismissDialog(loadingDialog);
                // A transport error closes the dialog and shows the same message as a failed
                // onComplete, ending in logoutAndFinish.
                MessageDialog.showMessageResWithCallback(UsActRegister.this, R.string.hx, this::logoutAndFinish);
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(loadingDialog);
                if (!success) {
                    MessageDialog.showMessageResWithCallback(UsActRegister.this, R.string.hx, this::logoutAndFinish);
                    return;
                }
                // 距离打开页面至少 2 秒后再进入主页
                long elapsed = System.currentTimeMillis() - startTime;
                io.reactivex.disposables.Disposable disposable = Flowable.timer(Math.max(2000 - elapsed, 0), TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::goToMain);
                // Added to the base class's disposables so the pending timer is held with the
                // activity's other subscriptions.
                disposables.add(disposable);
            }

            private void goToMain(Long aLong) throws Exception {
                Intent intent = new Intent(UsActRegister.this, UsActMain.class);
                UsActRegister.this.startActivity(intent);
                UsActRegister.this.finish();
                // Posts an empty payload under this key for any observers of the event.
                LiveEventBus.get("us_register_act_finish").post("");
            }
        });
    }

    // ========== 注册提交 ==========
    public final void submitRegister() {
        // Checks run in order and stop at the first failure: empty, then missing '@' or under 5
        // characters, then over 60 characters.
        String email = emailInput.getText().toString();
        if (TextUtils.isEmpty(email)) {
            AppUtils.showToastRes(R.string.qg);
            return;
        }
        // For example, "a@b" passes the empty check but is rejected here because its length is 3.
        if (!email.contains("@") || email.length() < 5) {
            AppUtils.showToastRes(R.string.qf);
            return;
        }
        if (email.length() > 60) {
            AppUtils.showToastRes(R.string.qk);
            return;
        }
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            AppUtils.showToastRes(R.string.hz);
            return;
        }
        // The password must be 6 to 30 characters; "abc" passes the empty and maximum checks and
        // is rejected by the minimum check.
        if (password.length() > 30) {
            AppUtils.showToastRes(R.string.qj);
            return;
        }
        if (password.length() < 6) {
            AppUtils.showToastRes(R.string.qi);
            return;
        }
        loginWithAccount(email, password);
    }

    // ========== 事件处理 ==========
    private void togglePasswordVisibility(View view) {
        // Goes through updateEyeIcon so the flag and the icon image change together.
        updateEyeIcon(!passwordVisible);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onClearEmailClick(View view) {
        emailInput.setText("");
    }

    private void onClearPasswordClick(View view) {
        passwordInput.setText("");
    }

    private void onRegisterClick(View view) {
        // The passwordVisible flag gates submission: when true the form is submitted directly,
        // otherwise the agreement dialog is shown first.
        if (passwordVisible) {
            submitRegister();
        } else {
            AgreementDialog.show(this, this::onAgreeConfirmed);
        }
    }

    private void onAgreeConfirmed(boolean agreed) {
        // The dialog's answer is written into the same flag before submitRegister runs.
        updateEyeIcon(agreed);
        submitRegister();
    }

    // ========== 协议文字 ==========
    public final void setupAgreementText() {
        String userAgreement = getString(R.string.i5);
        String privacyPolicy = getString(R.string.lh);
        // Spans are placed by offset: with lengths of 10, 5 and 8 for agreement, separator and
        // policy, the first span covers 0 to 10 and the second covers 15 to 23.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(userAgreement);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityRouter.instance.openWeb(userAgreement, ServerConfig.termsUrl());
            }
        }, 0, userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The separator text gets no span, so only the two titles react to taps.
        spannable.append(getString(R.string.i_));
        spannable.append(privacyPolicy);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityRouter.instance.openWeb(privacyPolicy, ServerConfig.privacyPolicyUrl());
            }
        }, spannable.length() - privacyPolicy.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView agreementTv = findViewById(R.id.sv);
        // LinkMovementMethod is needed for taps to reach the ClickableSpans; without it the titles
        // do nothing.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTv.setText(spannable);
    }

    /**
     * Keeps passwordVisible and the icon image in step; togglePasswordVisibility and
     * onAgreeConfirmed both go through here.
     */
    public final void updateEyeIcon(boolean show) {
        passwordVisible = show;
        if (show) {
            eyeIcon.setImageResource(R.mipmap.cs);
        } else {
            eyeIcon.setImageResource(R.mipmap.cr);
        }
    }
}
