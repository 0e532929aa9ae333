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
import app.busa.core.common.payment.UserDataHelper;
import app.payment.UserSession;
import app.chat.message.MatchPrefs;
import app.chat.message.RongImManager;
import app.chat.message.StatusBarUtil;
import app.router.ActivityRouter;

import i.b.f_2;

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
    public final long startTime = System.currentTimeMillis();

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
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
    }

    // ========== 登录流程 ==========
    public final void loginWithAccount(String email, String password) {
        UsLoginParams params = new UsLoginParams();
        params.setToken("busa");
        params.setOptType(0);
        params.setSource(5);
        params.setLang(AppUtils.getLanguage());
        params.setOsInfo(AppUtils.getOsInfo());
        params.setOpenId(email);
        params.setPassword(AppUtils.hash(password).toLowerCase(Locale.ROOT));
        doLogin(params);
    }

    public final void doLogin(UsLoginParams params) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        UserApi busaSvr = UsRetrofitUtil.getInstance().create(UserApi.class);
        subscribeWithRetry(busaSvr.login(params), new i.b.p.a<UsHttpBase<UsAuthToken>>() {
            @Override
            public void d(UsHttpBase<UsAuthToken> base) {
                if (!base.usRespOk()) return;
                UsAuthToken authToken = base.getData();
                int errorCode = authToken.getErrorCode();
                if (errorCode == 0) {
                    MatchPrefs.saveAuthToken(authToken);
                    MatchPrefs.putString(UsActRegister.this, "us_login_save_user_account", emailInput.getText().toString());
                    AppUtils.saveLoginAccount(UsActRegister.this, emailInput.getText().toString(), passwordInput.getText().toString());
                } else {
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
                        return;
                    }
                    AppUtils.showToast(resId);
                    AppUtils.dismissDialog(loadingDialog);
                }
            }

            @Override
            public void onError(Throwable e) {
                ServerConfig.useLocalServer = true;
            }

            @Override
            public void onComplete() {
                if (MatchPrefs.getAuthToken() != null) {
                    loadUserData();
                }
            }
        });
    }

    // ========== 加载用户数据 ==========
    public final void loadUserData() {
        ServiceApi svr = UsRetrofitUtil.getInstance().create(ServiceApi.class);
        subscribeWithRetry(svr.getCommonData(AppUtils.getLanguage()), new i.b.p.a<UsHttpBase<String>>() {
            public boolean success = true;

            private void logoutAndFinish() {
                MatchPrefs.clearLogin();
                UsActRegister.this.finish();
            }

            @Override
            public void d(UsHttpBase<String> base) {
                if (base.usRespOk()) {
                    UsCommonDataBean dataBean = AesUtils.decrypt(base.getData(), UsCommonDataBean.class);
                    if (dataBean == null) return;
                    UserSession.getInstance().setUserInfo(dataBean.getUserInfo());
                    UserSession.getInstance().setGifts(dataBean.getGifts());
                    UserSession.getInstance().setBanners(dataBean.getBanners());
                    UserSession.getInstance().setBasicData(dataBean.getBasicData());
                    UserSession.getInstance().setCountryInfo(dataBean.getCountryInfo());
                    UserSession.getInstance().setProductInfo(dataBean.getProductInfo());
                    UserDataHelper.reset();
                    if (!TextUtils.isEmpty(dataBean.getBasicData().getRongAppKey())) {
                        HelpService.getInstance().init(dataBean.getBasicData().getAiHelpInfo());
                        RongImManager.init(UsApplication.appContext, dataBean.getBasicData().getRongAppKey());
                    }
                } else if (base.getCode() != UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    success = false;
                    AppUtils.showMessage(base.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(loadingDialog);
                if (!success) {
                    MessageDialog.show(UsActRegister.this, R.string.hx, this::logoutAndFinish);
                    return;
                }
                // 距离打开页面至少 2 秒后再进入主页
                long elapsed = System.currentTimeMillis() - startTime;
                i.b.l.b disposable = f_2.t(Math.max(2000 - elapsed, 0), TimeUnit.MILLISECONDS)
                        .g(i.b.k.b.a.a())
                        .m(this::goToMain);
                disposables.b(disposable);
            }

            private void goToMain(Long aLong) throws Exception {
                Intent intent = new Intent(UsActRegister.this, UsActMain.class);
                UsActRegister.this.startActivity(intent);
                UsActRegister.this.finish();
                LiveEventBus.get("us_register_act_finish").post("");
            }
        });
    }

    // ========== 注册提交 ==========
    public final void submitRegister() {
        String email = emailInput.getText().toString();
        if (TextUtils.isEmpty(email)) {
            AppUtils.showToast(R.string.qg);
            return;
        }
        if (!email.contains("@") || email.length() < 5) {
            AppUtils.showToast(R.string.qf);
            return;
        }
        if (email.length() > 60) {
            AppUtils.showToast(R.string.qk);
            return;
        }
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            AppUtils.showToast(R.string.hz);
            return;
        }
        if (password.length() > 30) {
            AppUtils.showToast(R.string.qj);
            return;
        }
        if (password.length() < 6) {
            AppUtils.showToast(R.string.qi);
            return;
        }
        loginWithAccount(email, password);
    }

    // ========== 事件处理 ==========
    private void togglePasswordVisibility(View view) {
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
        if (passwordVisible) {
            submitRegister();
        } else {
            AgreementDialog.show6(this, this::onAgreeConfirmed);
        }
    }

    private void onAgreeConfirmed(boolean agreed) {
        updateEyeIcon(agreed);
        submitRegister();
    }

    // ========== 协议文字 ==========
    public final void setupAgreementText() {
        String userAgreement = getString(R.string.i5);
        String privacyPolicy = getString(R.string.lh);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(userAgreement);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityRouter.openWeb(userAgreement, ServerConfig.getAgreementUrl());
            }
        }, 0, userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(getString(R.string.i_));
        spannable.append(privacyPolicy);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityRouter.openWeb(privacyPolicy, ServerConfig.getPrivacyUrl());
            }
        }, spannable.length() - privacyPolicy.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView agreementTv = findViewById(R.id.sv);
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTv.setText(spannable);
    }

    public final void updateEyeIcon(boolean show) {
        passwordVisible = show;
        if (show) {
            eyeIcon.setImageResource(R.mipmap.cs);
        } else {
            eyeIcon.setImageResource(R.mipmap.cr);
        }
    }
}
