/*
 * Login screen that checks an email-and-password or a numeric UID, sends it to the user login
 * endpoint, and on success loads the common session data before routing to the main screen. The
 * chain runs from a click handler to loginByEmail or loginByUid, then to login, whose onComplete
 * calls loadCommonData once an auth token is stored; loadCommonData fills UserSession, starts IM
 * and help, then navigates. The shared loadingDialog field is shown in login and dismissed by
 * whichever later callback ends the flow. The checked flag gates login and registration behind the
 * agreement dialog, and the visibility of the password field decides which login mode runs.
 */
package com.chat.tump.busa.usplashs;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.common.UsAccountPwdBean;
import com.chat.base.busa.usbean.common.UsCommonDataBean;
import com.chat.base.busa.usbean.common.UsRegisterContent;
import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import com.chat.base.busa.usbean.http.UsLoginParams;
import com.chat.base.busa.usbean.user.UsAuthToken;
import com.chat.base.busa.usbean.user.UsUserInfo;
import com.chat.tump.busa.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.busa.api.ServiceApi;
import app.busa.api.UserApi;
import app.dialog.MessageDialog;
import app.dialog.LoadingDialog;
import app.chat.message.RongImManager;
import app.chat.message.StatusBarUtil;
import app.chat.message.MatchPrefs;
import app.router.ActivityRouter;
import app.payment.AppUtils;
import app.busa.base.common.util.CommonDataNotifier;
import app.payment.GsonHelper;
import app.payment.HelpService;
import app.payment.AesUtils;
import app.payment.UserSession;
import app.adapter.AccountAdapter;
import app.busa.api.ServerConfig;
import app.dialog2.AgreementDialog;

import io.reactivex.Flowable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * 登录界面
 */
public class UsActLogin extends UsBaseAct {
    public EditText accountEdit;
    public EditText passwordEdit;
    public EditText uidEdit;
    /**
     * lastTapTime and tapCount hold the hidden-tap counter state for onSecretTap; both start at
     * zero, so the first tap always opens a new window.
     */
    public long lastTapTime = 0;
    public int tapCount = 0;

    /**
     * Created anew on each login call and dismissed either by login's failure branches or by
     * loadCommonData's callbacks, so one dialog spans both requests.
     */
    public LoadingDialog loadingDialog;
    /**
     * Captured when the activity object is constructed; loadCommonData measures elapsed time from
     * here to delay navigation.
     */
    public final long createTime = System.currentTimeMillis();
    public LinearLayout accountListLayout;
    /**
     * Agreement checkbox state, on by default; setChecked keeps it and checkIcon's image in step.
     */
    public boolean checked = true;
    public ImageView checkIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fr);

        findViewById(R.id.fp)
                .setOnClickListener(v -> {
                    onBackClick(v);
                });

        accountEdit = findViewById(R.id.al);
        passwordEdit = findViewById(R.id.wm);
        uidEdit = findViewById(R.id.kp);
        accountListLayout = findViewById(R.id.rs);
        checkIcon = findViewById(R.id.pu);
        accountEdit.setOnTouchListener((v, event) -> onAccountTouch(v, event));

        initAgreementText();

        findViewById(R.id.a3p)
                .setOnClickListener(v -> onSecretTap(v));

        findViewById(R.id.rg)
                .setOnClickListener(v -> onCheckClick(v));

        findViewById(R.id.gw)
                .setOnClickListener(v -> onLoginClick(v));

        findViewById(R.id.h3)
                .setOnClickListener(v -> onRegisterClick(v));

        findViewById(R.id.rk)
                .setOnClickListener(v -> onAccountListCloseClick(v));

        findViewById(R.id.os)
                .setOnClickListener(v -> onClearAccountClick(v));

        findViewById(R.id.ot)
                .setOnClickListener(v -> onClearPasswordClick(v));

        // loadCommonData posts this key after navigating to the main route, so this observer
        // closes the login screen once the home screen is opened; other observers of the same key
        // also react.
        LiveEventBus.get("us_register_act_finish")
                .observe(this, message -> onRegisterFinished(message));
    }

    private void onRegisterFinished(Object message) {
        finish();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Shows saved accounts on each press; returning false leaves the event unconsumed, so the
     * EditText still handles focus and the cursor as usual.
     */
    private boolean onAccountTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            showSavedAccounts();
        }
        return false;
    }

    private void onClearPasswordClick(View view) {
        passwordEdit.setText("");
    }

    // Ten taps within three seconds switch to the UID login
    private void onSecretTap(View v) {
        // The window is measured from the first tap of a burst, since lastTapTime only changes
        // when a gap of 3000 ms or more starts a new count. Example: taps at 0, 300, …, 2700 ms
        // reach tapCount 10 on the tenth and switch modes; an eleventh tap makes 11 and does
        // nothing; a tap at 3000 ms restarts at 1.
        long time = System.currentTimeMillis();
        if (time - lastTapTime >= 3000) {
            lastTapTime = time;
            tapCount = 1;
        } else if(++tapCount == 10){
            showUidLogin();
        }
    }

    private void onCheckClick(View v) {
        setChecked(!checked);
    }

    private void onLoginClick(View view) {
        if (checked) {
            // The mode is read from the password field's visibility: showUidLogin hides it, so
            // once the hidden taps fire, login goes through loginByUid.
            if (findViewById(R.id.wm).getVisibility() == View.VISIBLE) {
                loginByEmail();
            } else {
                loginByUid();
            }
        } else {
            // When the agreement box is unchecked, the dialog's boolean becomes the new checked
            // state, and login then runs whatever that value is.
            AgreementDialog.show(this, isEmail -> {
                onLoginDialogResult(isEmail);
            });
        }
    }

    private void onLoginDialogResult(boolean isEmail) {
        setChecked(isEmail);
        if (findViewById(R.id.wm).getVisibility() == View.VISIBLE) {
            loginByEmail();
        } else {
            loginByUid();
        }
    }

    private void onRegisterClick(View v) {
        if (checked) {
            UsActRegister.start();
        } else {
            AgreementDialog.show(this, isEmail -> {
                onRegisterDialogResult(isEmail);
            });
        }
    }

    /**
     * Same pattern as onLoginDialogResult: store the dialog's answer, then open registration
     * regardless of it.
     */
    private void onRegisterDialogResult(boolean b) {
        setChecked(b);
        UsActRegister.start();
    }

    private void onAccountListCloseClick(View v) {
        accountListLayout.setVisibility(View.GONE);
    }

    private void onClearAccountClick(View v) {
        accountEdit.setText("");
    }

    /**
     * Uses the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is added
     * for startActivity to accept it.
     */
    public static void start(){
        UsApplication.appContext.startActivity(new Intent(UsApplication.appContext, UsActLogin.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Requests common data for the current language through the inherited subscribeWithRetry; it
     * is called from login's onComplete when a token is stored.
     */
    public final void loadCommonData() {
        String lang = AppUtils.getLanguage();
        subscribeWithRetry(UsRetrofitUtil.getRetrofit().create(ServiceApi.class).getCommonData(lang), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>>() {
            // Starts true and is cleared only when decryption yields null or the server answers
            // with a failure code other than TOKEN_INVALID; onComplete reads it to choose between
            // navigating and the logout dialog.
            private boolean success = true;

            @Override
            public void onNext(UsHttpBase<String> longUsHttpBase) {
                if (longUsHttpBase.usRespOk()) {
                    String data = longUsHttpBase.getData();

                    // The payload arrives as a string and AesUtils.decryptJson turns it into
                    // UsCommonDataBean; a null result counts as failure.
                    UsCommonDataBean usReqCommonData = AesUtils.decryptJson(data, UsCommonDataBean.class);
                    if (usReqCommonData == null) {
                        success = false;
                        return;
                    }

                    UsUserInfo usUserInfo = usReqCommonData.getUserInfo();
                    UserSession.getInstance().setProduct(usReqCommonData.getProductInfo());
                    UserSession.getInstance().setUserInfo(usUserInfo);
                    UserSession.getInstance().setBasicData(usReqCommonData.getBasicData());
                    UserSession.getInstance().setCountryInfo(usReqCommonData.getCountryInfo());
                    UserSession.getInstance().setGifts(usReqCommonData.getGifts());
                    UserSession.getInstance().setBanners(usReqCommonData.getBanners());

                    // Listeners are notified after every UserSession setter has run, so they see
                    // the full set of data.
                    CommonDataNotifier.notifyLoaded();

                    initIm(usReqCommonData.getBasicData().getRongAppKey());

                    String aiHelpInfo = usReqCommonData.getBasicData().getAiHelpInfo();
                    HelpService.getInstance().init(aiHelpInfo);
                } else {
                    // A TOKEN_INVALID response shows no toast and leaves success true, so
                    // onComplete still proceeds to the main route.
                    if (longUsHttpBase.getCode() != UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        success = false;
                        AppUtils.showToast(longUsHttpBase.getMsg());
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.dismissDialog(loadingDialog);
                // Any transport error shows a dialog whose callback clears the stored auth and
                // closes this screen.
                MessageDialog.showMessageResWithCallback(UsActLogin.this, R.string.le, UsActLogin.this::logoutAndFinish);
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(loadingDialog);

                if (success) {
                    // Open the home page no sooner than about two seconds after this screen was created
                    Flowable<Long> longObservable = Flowable.timer(Math.max(2022L - (System.currentTimeMillis() - createTime), 0L), TimeUnit.MILLISECONDS);

                    // The timer's subscription goes into the inherited disposables container, and
                    // its action runs on the main thread because it navigates and posts to the
                    // event bus.
                    disposables.add(longObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(aLong -> {
                        ARouter.getInstance()
                                .build("/Main/ActivityUrl_Main")
                                .navigation();

                        LiveEventBus.get("us_register_act_finish").post("");
                    }));

                } else {
                    MessageDialog.showMessageResWithCallback(UsActLogin.this, R.string.le, UsActLogin.this::logoutAndFinish);
                }
            }
        });

    }

    /**
     * Removes the saved auth through MatchPrefs before finishing, so the next login starts without
     * a token.
     */
    public final void logoutAndFinish() {
        MatchPrefs.clearAuth();
        finish();
    }

    /**
     * An empty or null app key skips IM setup entirely.
     */
    public final void initIm(String baseData) {
        if (TextUtils.isEmpty(baseData)) {
            return;
        }
        RongImManager.init(UsApplication.appContext, baseData);
    }

    /**
     * Builds a fresh MultiTypeAdapter each time over the stored list, with AccountAdapter rows
     * calling selectAccount when chosen.
     */
    public final void showAccountList(UsRegisterContent accountList) {
        accountListLayout.setVisibility(View.VISIBLE);
        me.drakeet.multitype.MultiTypeAdapter multiTypeAdapter = new me.drakeet.multitype.MultiTypeAdapter(accountList.getUsAccountPwdBeanList());
        multiTypeAdapter.register(UsAccountPwdBean.class, new AccountAdapter(this::selectAccount));

        RecyclerView rv = findViewById(R.id.xl);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(multiTypeAdapter);
    }

    /**
     * Fills both fields from the saved pair and hides the list again.
     */
    public final void selectAccount(UsAccountPwdBean bean) {
        accountEdit.setText(bean.getAccount());
        passwordEdit.setText(bean.getPassword());
        accountListLayout.setVisibility(View.GONE);
    }

    public final void initAgreementText() {
        // Builds "terms + separator + privacy" with a clickable span over each name. Example:
        // terms of 5 chars, a separator of 3 and privacy of 7 give spans 0..5 and 8..15, the
        // second derived as total length minus privacy length.
        String usActRegist = getString(R.string.i5);
        String usActPrivate = getString(R.string.lh);

        SpannableStringBuilder privateTxtSpan = new SpannableStringBuilder();
        privateTxtSpan.append(usActRegist);
        privateTxtSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityRouter.instance.openWeb(usActRegist,
                        ServerConfig.termsUrl());
            }
        }, 0, usActRegist.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privateTxtSpan.append(getString(R.string.i_));
        privateTxtSpan.append(usActPrivate);
        privateTxtSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityRouter.instance.openWeb(usActPrivate,
                        ServerConfig.privacyPolicyUrl());
            }
        }, privateTxtSpan.length() - usActPrivate.length(), privateTxtSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView app_private = findViewById(R.id.sv);
        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick.
        app_private.setMovementMethod(LinkMovementMethod.getInstance());
        app_private.setText(privateTxtSpan);
    }

    public final void loginByEmail() {
        String account = accountEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            AppUtils.showToastRes(R.string.qg);
            return;
        }
        if (!account.contains("@") || account.length() < 5) {
            AppUtils.showToastRes(R.string.qf);
            return;
        }
        if (account.length() > 60) {
            AppUtils.showToastRes(R.string.qk);
            return;
        }

        String psw = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(psw)) {
            AppUtils.showToastRes(R.string.hz);
            return;
        }

        if (psw.length() > 30) {
            AppUtils.showToastRes(R.string.qj);
            return;
        }

        if (psw.length() < 6) {
            AppUtils.showToastRes(R.string.qi);
            return;
        }

        UsLoginParams params = new UsLoginParams();
        params.setOpenId(account);
        // The password is sent as the md5 result lowercased with Locale.ROOT, so the device locale
        // cannot change the letters.
        params.setPassword(AppUtils.md5(psw).toLowerCase(Locale.ROOT));
        // Source 5 marks this path; login checks it to decide whether to save the account and
        // password locally. Only this path sets optType.
        params.setSource(5);
        params.setLang(AppUtils.getLanguage());
        params.setOsInfo(AppUtils.getDeviceInfo());
        params.setOptType(1);
        params.setToken("busa");
        login(params);
    }

    public final void login(UsLoginParams params) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // The request goes through the inherited subscribeWithRetry; onNext handles the server's
        // answer and onComplete continues to common data.
        subscribeWithRetry(UsRetrofitUtil.getRetrofit().create(UserApi.class).login(params), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<UsAuthToken>>() {
            @Override
            public void onNext(UsHttpBase<UsAuthToken> usAuthTokenUsHttpBase) {
                if (usAuthTokenUsHttpBase.usRespOk()) {
                    UsAuthToken usAuthToken = usAuthTokenUsHttpBase.getData();
                    // Error code 0 means success: the token and account text are saved, and the
                    // loading dialog stays open for loadCommonData to dismiss.
                    if (usAuthToken.getErrorCode() == 0) {
                        MatchPrefs.saveAuthToken(usAuthToken);
                        MatchPrefs.putString(UsActLogin.this, "us_login_save_user_account",
                                accountEdit.getText().
                                        toString());

                        if (params.getSource() == 5) {
                            AppUtils.saveAccountPassword(UsActLogin.this, accountEdit.getText().
                                    toString(), passwordEdit.getText().
                                    toString());
                        }
                    } else {
                        // Known error codes map to specific string resources; any other code falls
                        // back to the server message.
                        if (usAuthToken.getErrorCode() == UsErrorCodeEnum.EXCEEDED_TIMES.getCode()) {
                            AppUtils.showToastRes(R.string.ql);
                        } else if (usAuthToken.getErrorCode() == UsErrorCodeEnum.HAS_BEAN_REGISTERED.getCode()) {
                            AppUtils.showToastRes(R.string.qd);
                        } else if (usAuthToken.getErrorCode() == UsErrorCodeEnum.MAIL_OR_PASSWORD_IS_INCORRECT.getCode()) {
                            AppUtils.showToastRes(R.string.qa);
                        } else if (usAuthToken.getErrorCode() == UsErrorCodeEnum.ACCOUNT_DOES_NOT_EXIST.getCode()) {
                            AppUtils.showToastRes(R.string.q_);
                        } else {
                            AppUtils.showToast(usAuthTokenUsHttpBase.getMsg());
                        }

                        AppUtils.dismissDialog(loadingDialog);
                    }
                } else {
                    AppUtils.dismissDialog(loadingDialog);
                    AppUtils.showToast(usAuthTokenUsHttpBase.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                // A transport failure sets ServerConfig.useLocalServer to true before dismissing
                // the dialog; the message dialog has no callback, so the screen stays open.
                ServerConfig.useLocalServer = Boolean.TRUE;
                AppUtils.dismissDialog(loadingDialog);
                MessageDialog.showMessageResWithCallback(UsActLogin.this, R.string.le, null);
            }

            @Override
            public void onComplete() {
                // Continues to loadCommonData only when MatchPrefs holds a token.
                if (MatchPrefs.getAuthToken() != null) {
                    loadCommonData();
                }
            }
        });
    }

    public final void loginByUid() {
        String uid = uidEdit.getText().toString().trim();
        // The UID must be at least 6 characters of digits only; "[0-9]*" with matches() rejects
        // any other character, including a sign.
        if (TextUtils.isEmpty(uid) || uid.length() < 6 || !Pattern.compile("[0-9]*").matcher(uid).matches()) {
            AppUtils.showToastRes(R.string.kk);
            return;
        }

        UsLoginParams params = new UsLoginParams();
        try {
            // Digit strings too large for a long, such as 20 digits, throw NumberFormatException
            // and get the same toast as an invalid UID.
            params.setUid(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            AppUtils.showToastRes(R.string.kk);
            return;
        }
        // Source 4 is the UID path, so login does not store a password for it.
        params.setSource(4);
        params.setLang(AppUtils.getLanguage());
        params.setToken("busa");
        params.setOsInfo(AppUtils.getDeviceInfo());

        login(params);
    }

    /**
     * The parameter is the new checked state; the icon swaps between two mipmaps to match.
     */
    public final void setChecked(boolean isEmail) {
        checked = isEmail;
        if (isEmail) {
            checkIcon.setImageResource(R.mipmap.cs);
        } else {
            checkIcon.setImageResource(R.mipmap.cr);
        }
    }

    public final void showSavedAccounts() {
        // Reads the JSON stored under this key and hides the list first, so the list stays hidden
        // when the value is empty, parses to null, or holds no accounts.
        String value = MatchPrefs.getString(this, "us_login_save_account_password");
        accountListLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(value)) {
            UsRegisterContent content = GsonHelper.getGson().fromJson(value, UsRegisterContent.class);
            if (content != null) {
                if (!AppUtils.isListEmpty(content.getUsAccountPwdBeanList())) {
                    showAccountList(content);
                }
            }
        }
    }

    /**
     * Hides the email field, the password field, their clear buttons and two other views, and
     * shows the UID field; after this, the password field's visibility steers onLoginClick to
     * loginByUid.
     */
    public final void showUidLogin() {
        findViewById(R.id.am)
                .setVisibility(View.GONE);
        findViewById(R.id.al)
                .setVisibility(View.GONE);
        findViewById(R.id.wn)
                .setVisibility(View.GONE);
        findViewById(R.id.wm)
                .setVisibility(View.GONE);
        findViewById(R.id.os)
                .setVisibility(View.GONE);
        findViewById(R.id.ot)
                .setVisibility(View.GONE);
        findViewById(R.id.kp)
                .setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the status bar transparent with light mode on every resume.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
    }
}
