/*
 * Runs the app's splash and login screen. On create it keeps only a task-root instance and
 * requires a network connection. With a stored auth token it goes straight to fetchUserData;
 * otherwise initViews shows the agreement links and the login buttons. Facebook and Google results
 * are turned into UsLoginParams for doLogin, whose saved token leads to fetchUserData. That call
 * fills UserSession, initializes chat and help, and opens the main screen after a minimum splash
 * time. agreeChecked decides whether a login button starts the provider at once or shows
 * AgreementDialog first, and loadingDialog is created in doLogin and dismissed by whichever later
 * callback ends the flow.
 */
package com.chat.tump.busa.usplashs;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.common.UsCommonDataBean;
import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import com.chat.base.busa.usbean.enums.UsUserSourceEnum;
import com.chat.base.busa.usbean.http.UsLoginParams;
import com.chat.base.busa.usbean.user.UsAuthToken;
import com.chat.base.busa.usbean.user.UsUserInfo;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.ProgressBar;
import com.chat.tump.busa.sucode.ShyaringanView;
import com.chat.tump.busa.sucode.XListViewHeader;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jeremyliao.liveeventbus.LiveEventBus;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.busa.api.ServerConfig;
import app.busa.api.ServiceApi;
import app.busa.api.UserApi;
import app.dialog.BlacklistDialog;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.chat.message.MatchPrefs;
import app.chat.message.RongImManager;
import app.chat.message.StatusBarUtil;
import app.payment.AesUtils;
import app.payment.AppUtils;
import app.busa.base.common.util.CommonDataNotifier;
import app.payment.HelpService;
import app.payment.UserSession;
import app.dialog2.AgreementDialog;
import app.router.ActivityRouter;
import app.text.RandomSource;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Registered with ARouter under this path so other screens can open it by path string rather than
 * by class.
 */
@Route(path = "/Splash/ActivityUrl_Splash")
public class UsActSplash extends UsBaseAct {
    public CallbackManager facebookCallbackManager;
    public GoogleSignInClient googleSignInClient;
    public ActivityResultLauncher<Intent> signInLauncher;
    public UserApi userApi;
    /**
     * While true, onKeyDown consumes the two checked keys. Only initViews sets it false, so on the
     * stored-token path it stays true until the activity ends.
     */
    public boolean backEnabled = true;
    /**
     * Taken when the activity object is built; fetchUserData measures elapsed time from it to hold
     * the splash for its minimum time.
     */
    public final long startTime = System.currentTimeMillis();
    public ConstraintLayout rootLayout;
    /**
     * A new dialog is made on each doLogin call. It is dismissed by the wrong-credentials branch,
     * by doLogin's onError, or by fetchUserData's callbacks.
     */
    public LoadingDialog loadingDialog;
    public ImageView agreeImage;
    public View facebookButton;
    public int requestCode = 1;
    /**
     * A stored nonzero value under this key shows view vz. onHelpClick writes 1 after
     * confirmation, so the view stays visible on later launches.
     */
    public String reportKey = "reportSplashImage";
    /**
     * Starts true, so the login buttons go straight to the provider. When false they first show
     * AgreementDialog, whose answer is written back through setAgreeChecked.
     */
    public boolean agreeChecked = true;

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Reached only when no token is stored or fetchUserData got TOKEN_INVALID. Turning backEnabled
     * off first lets the keys through once the user can act here. Making the stub visible inflates
     * it before any views are looked up under sm.
     */
    public final void initViews() {
        this.backEnabled = false;
        AnimatorSet animatorSet = new AnimatorSet();
        ViewStub viewStub = (ViewStub) findViewById(R.id.a0l);
        if (viewStub != null) {
            viewStub.setVisibility(View.VISIBLE);
        }
        this.rootLayout = (ConstraintLayout) findViewById(R.id.sm);

        // 创建隐私协议
        final String agreementText = getString(R.string.i5);
        final String privacyText = getString(R.string.lh);
        // 创建 SpannableStringBuilder 对象
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(agreementText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityRouter.instance.openWeb(agreementText, ServerConfig.termsUrl());
            }
        }, 0, agreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The separator sits between the two links, so the privacy span is measured back from the
        // end. For example, a 5-char agreement text, 3-char separator and 7-char privacy text give
        // a 15-char builder, and the second span covers 8 to 15.
        spannableString.append(getString(R.string.i_));
        spannableString.append(privacyText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityRouter.instance.openWeb(privacyText, ServerConfig.privacyPolicyUrl());
            }
        }, spannableString.length() - privacyText.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvAgreement = rootLayout.findViewById(R.id.sv);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the text shows
        // but the links do nothing.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(spannableString);
        // ** Start 进场动画
        animatorSet.playTogether(ObjectAnimator.ofFloat(this.rootLayout, "Alpha", 0.0f, 1.0f));
        animatorSet.setDuration(1500L);
        animatorSet.start();
        // ** 结束动画

        this.facebookButton = this.rootLayout.findViewById(R.id.st);
        this.facebookButton.setOnClickListener(this::onFacebookLoginClick);
        this.agreeImage = this.rootLayout.findViewById(R.id.pu);
        this.agreeImage.setOnClickListener(this::onAgreeToggle);
        if (MatchPrefs.getInt(this, this.reportKey, 0) != 0) {
            this.rootLayout.findViewById(R.id.vz).setVisibility(View.VISIBLE);
        }
        this.rootLayout.findViewById(R.id.rx).setOnClickListener(this::onHelpClick);
        this.rootLayout.findViewById(R.id.su).setOnClickListener(this::onGoogleLoginClick);
        // This entry opens UsActLogin directly and does not check agreeChecked.
        this.rootLayout.findViewById(R.id.ss).setOnClickListener(it -> UsActLogin.start());
        this.initFacebookLogin();
        this.initGoogleClient();
        // 请求服务，显示或隐藏 Facebook 登录按钮
        this.fetchBannerVisibility();
    }

    /**
     * Keeps the field and the checkbox image in step: cs is shown when checked, cr when not.
     */
    public final void setAgreeChecked(boolean agreeChecked) {
        this.agreeChecked = agreeChecked;
        if (agreeChecked) {
            this.agreeImage.setImageResource(R.mipmap.cs);
        } else {
            this.agreeImage.setImageResource(R.mipmap.cr);
        }
    }
    /**
     * Confirming persists the flag under reportKey and reveals vz at once; cancelling changes
     * nothing.
     */
    private void onHelpClick(View view) {
        BlacklistDialog.showBlacklistDialog(this, null, false, new BlacklistDialog.BlacklistCallback() {
            @Override
            public void onConfirm() {
                MatchPrefs.putInt(UsActSplash.this, UsActSplash.this.reportKey, 1);
                UsActSplash.this.rootLayout.findViewById(R.id.vz).setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {

            }
        });
    }
    // 切换同意勾选状态
    private void onAgreeToggle(View view) {
        this.setAgreeChecked(!this.agreeChecked);
    }

    /**
     * When checked, clears any live Facebook token and requests public_profile. Otherwise
     * AgreementDialog passes the user's choice to startFacebookLogin, which stores the choice and
     * then starts the same login.
     */
    private void onFacebookLoginClick(View view) {
        if (this.agreeChecked) {
            this.clearFacebookToken();
            LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
        } else {
            AgreementDialog.show(this, this::startFacebookLogin);
        }
    }

    private void startFacebookLogin(boolean agreeChecked) {
        this.setAgreeChecked(agreeChecked);
        this.clearFacebookToken();
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
    }

    /**
     * Acts only on a present, unexpired token, logging out of LoginManager and clearing the
     * current token; an expired token is left in place. Runs before each Facebook login and in
     * onDestroy, and any exception is printed and ignored.
     */
    public final void clearFacebookToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            try {
                LoginManager.getInstance().logOut();
                AccessToken.setCurrentAccessToken(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs both a last signed-in account and the client built by initGoogleClient. It signs out
     * with an empty completion listener, then revokes access, printing any exception.
     */
    public final void clearGoogleAccount() {
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (lastSignedInAccount != null && this.googleSignInClient != null) {
            try {
                this.googleSignInClient.signOut().addOnCompleteListener(this, task -> {});
                this.googleSignInClient.revokeAccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A successful reply only stores the token; onComplete then moves on to fetchUserData, which
     * dismisses the loading dialog on that path.
     */
    public final void doLogin(final UsLoginParams params) {
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.show();
        subscribeWithRetry(UsRetrofitUtil.getRetrofit().create(UserApi.class).login(params), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<UsAuthToken>>() {
            @Override
            public void onNext(UsHttpBase<UsAuthToken> usHttpBase) {
                if (usHttpBase.usRespOk()) {
                    UsAuthToken authToken = usHttpBase.getData();
                    if (authToken != null) {
                        MatchPrefs.saveAuthToken(authToken);
                    }
                } else {
                    // 国家屏蔽
                    if (usHttpBase.getCode() == UsErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getCode()) {
                        // The area-closed branch and the generic branch leave the loading dialog
                        // up and exit through clearSessionAndExit after the message. Only the
                        // wrong-credentials branch dismisses it so the user can retry on this
                        // screen.
                        MessageDialog.showMessage(UsActSplash.this, UsErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getDesc(), () -> UsActSplash.this.clearSessionAndExit());
                    } else if (usHttpBase.getCode() == UsErrorCodeEnum.ACCOUNT_OR_PASSWORD_ERROR.getCode()) {
                        MessageDialog.showMessageRes(UsActSplash.this, R.string.hx);
                        AppUtils.dismissDialog(UsActSplash.this.loadingDialog);
                    } else {
                        MessageDialog.showMessageResWithCallback(UsActSplash.this, R.string.le, () -> UsActSplash.this.clearSessionAndExit());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed request sets this flag, closes the loading dialog and says so.
                ServerConfig.useLocalServer = Boolean.TRUE;
                AppUtils.dismissDialog(UsActSplash.this.loadingDialog);
                MessageDialog.showMessageResWithCallback(UsActSplash.this, R.string.le, null);
            }

            @Override
            public void onComplete() {
                // Reads the stored token rather than the reply, so the save in onNext decides
                // whether the flow continues. A refused reply saves nothing, and unless a token
                // was already stored nothing further runs.
                if (MatchPrefs.getAuthToken() != null) {
                    UsActSplash.this.fetchUserData();
                }
            }
        });
    }

    /**
     * Shows or hides facebookButton from the Boolean in an ok reply. Errors and non-ok replies
     * leave the button as the layout defines it.
     */
    public final void fetchBannerVisibility() {
        subscribeWithRetry(this.userApi.checkLoginOpened(), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {
            @Override
            public void onNext(UsHttpBase<Boolean> usHttpBase) {
                if (usHttpBase.usRespOk()) {
                    UsActSplash.this.facebookButton.setVisibility(usHttpBase.getData() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * onNext only fills UserSession and records the outcome in two flags. onComplete acts on those
     * flags, so every navigation or exit happens after the stream ends.
     */
    public final void fetchUserData() {
        String language = AppUtils.getLanguage();
        ServiceApi serviceApi = UsRetrofitUtil.getRetrofit().create(ServiceApi.class);
        subscribeWithRetry(serviceApi.getCommonData(language), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>>() {
            // Set only by a TOKEN_INVALID reply. onComplete checks it before success, because that
            // reply leaves success true.
            public boolean tokenInvalid = false;
            // Starts true; a response that decodes to null sets it false.
            public boolean success = true;

            @Override
            public void onNext(UsHttpBase<String> httpBase) {
                if (httpBase.usRespOk()) {
                    String engetData = httpBase.getData();
                    UsCommonDataBean resultData = AesUtils.decryptJson(engetData, UsCommonDataBean.class);
                    //如果没数据，直接返回
                    if(resultData == null){
                        this.success = false;
                        return;
                    }
                    UsUserInfo userInfo = resultData.getUserInfo();
                    // 存储数据
                    UserSession.getInstance().setProduct(resultData.getProductInfo());
                    UserSession.getInstance().setUserInfo(userInfo);
                    UserSession.getInstance().setBasicData(resultData.getBasicData());
                    UserSession.getInstance().setCountryInfo(resultData.getCountryInfo());
                    UserSession.getInstance().setGifts(resultData.getGifts());
                    UserSession.getInstance().setBanners(resultData.getBanners());
                    // Listeners are notified only after all six UserSession values are set, so
                    // they see the full data.
                    CommonDataNotifier.notifyLoaded();

                    // The chat key and help info come from the same basic data; an empty key skips
                    // chat init but not navigation.
                    UsActSplash.this.saveRongAppKey(resultData.getBasicData().getRongAppKey());
                    HelpService.getInstance().init(resultData.getBasicData().getAiHelpInfo());
                } else if (httpBase.getCode() == UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    this.tokenInvalid = true;
                } else {
                    this.success = false;
                    AppUtils.showToast(httpBase.getMsg());
                }
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(UsActSplash.this.loadingDialog);
                // An invalid token sends the user to the login views without the stored token.
                if (this.tokenInvalid) {
                    MatchPrefs.clearAuth();
                    UsActSplash.this.initViews();
                    return;
                }
                if (this.success) {
                    // 启动页至少展示 2022 毫秒后进入主页
                    long remainingTime = Math.max(2022L - (System.currentTimeMillis() - UsActSplash.this.startTime), 0L);
                    // Navigation and finish run on the main thread. The Disposable is added to the
                    // base class's disposables set.
                    io.reactivex.disposables.Disposable disposable = Flowable.timer(remainingTime, TimeUnit.MILLISECONDS)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                ARouter.getInstance().build("/Main/ActivityUrl_Main").navigation();
                                UsActSplash.this.finish();
                            });
                    UsActSplash.this.disposables.add(disposable);
                } else {
                    // A non-ok reply or undecodable data clears the stored token and exits after
                    // the message, so the next start shows the login views.
                    MessageDialog.showMessageResWithCallback(UsActSplash.this, R.string.le, () -> UsActSplash.this.clearSessionAndExit());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The stored token stays, so the next start tries again.
                AppUtils.dismissDialog(UsActSplash.this.loadingDialog);
                MessageDialog.showMessageResWithCallback(UsActSplash.this, R.string.le, UsActSplash.this::finish);
            }
        });
    }

    /**
     * An empty or null key returns before chat is initialized with the application context.
     */
    public final void saveRongAppKey(String rongAppKey) {
        if (TextUtils.isEmpty(rongAppKey)) {
            return;
        }
        RongImManager.init(UsApplication.appContext, rongAppKey);
    }

    /**
     * getResult throws ApiException when sign-in failed; that case is only printed, and no request
     * or loading dialog follows. On success the ID token requested in initGoogleClient and the
     * account id are sent with the GOOGLE source.
     */
    public final void handleGoogleAccount(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            UsLoginParams loginParams = new UsLoginParams();
            loginParams.setToken(account.getIdToken());
            loginParams.setOpenId(account.getId());
            loginParams.setSource(UsUserSourceEnum.GOOGLE.getValue());
            loginParams.setLang(AppUtils.getLanguage());
            loginParams.setOsInfo(AppUtils.getDeviceInfo());
            this.doLogin(loginParams);
        } catch (ApiException apiException) {
            apiException.printStackTrace();
        }
    }

    /**
     * The callback is registered each time initViews runs. On success the Facebook access token is
     * sent with the FACEBOOK source and, unlike the Google path, no open id; errors and cancels
     * leave the screen unchanged.
     */
    public final void initFacebookLogin() {
        this.facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String accessToken = loginResult.getAccessToken().getToken();
                UsLoginParams loginInfo = new UsLoginParams();
                loginInfo.setToken(accessToken);
                loginInfo.setSource(UsUserSourceEnum.FACEBOOK.getValue());
                loginInfo.setLang(AppUtils.getLanguage());
                loginInfo.setOsInfo(AppUtils.getDeviceInfo());
                UsActSplash.this.doLogin(loginInfo);
            }

            @Override
            public void onError(FacebookException error) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Uses the same gate as the Facebook button: launch directly when checked, else show the
     * agreement dialog and then startGoogleSignIn.
     */
    private void onGoogleLoginClick(View view) {
        if (this.agreeChecked) {
            Intent intent = this.googleSignInClient.getSignInIntent();
            this.signInLauncher.launch(intent);
        } else {
            AgreementDialog.show(this, this::startGoogleSignIn);
        }
    }

    private void startGoogleSignIn(boolean agreeChecked) {
        this.setAgreeChecked(agreeChecked);
        Intent intent = this.googleSignInClient.getSignInIntent();
        this.signInLauncher.launch(intent);
    }

    public final void initGoogleClient() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.l6))
                .requestEmail()
                .build();
        this.googleSignInClient = GoogleSignIn.getClient(this, options);
    }

    /**
     * A stored token skips the login views entirely, so rootLayout stays null and backEnabled
     * stays true on that path.
     */
    public final void checkLoginState() {
        if (MatchPrefs.getAuthToken() == null) {
            this.initViews();
        } else {
            this.fetchUserData();
        }
    }

    public final void checkTaskRoot() {
        // finish() does not stop onCreate, which checks isFinishing after this method returns.
        if (!this.isTaskRoot()) {
            this.finish();
            return;
        }
        MatchPrefs.init(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data returns before both the Facebook callback manager and the
        // superclass see it. Google sign-in results arrive through signInLauncher instead.
        if (data == null) {
            return;
        }
        this.facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.g6);
        // Created before checkLoginState, which can reach fetchBannerVisibility through initViews.
        this.userApi = UsRetrofitUtil.getRetrofit().create(UserApi.class);
        this.checkTaskRoot();
        if (this.isFinishing()) {
            return;
        }
        // Without a network the screen shows a message and finishes after it, before the launcher
        // is registered or any request starts.
        if (!AppUtils.isNetworkConnected(this)) {
            MessageDialog.showMessageResWithCallback(this, R.string.m9, this::finish);
            return;
        }
        // Registered during onCreate, because the Activity Result API requires registration before
        // the activity starts.
        this.signInLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onGoogleResult);
        this.checkLoginState();
        // The observation is bound to this activity's lifecycle, and any post under this key
        // finishes the splash.
        LiveEventBus.get("us_register_act_finish").observe(this, object -> onRegisterFinish(object));
        if (getRequestCode() == 9985) {
            debugPreview();
        }

    }

    private void onGoogleResult(ActivityResult result) {
        // -1 is Activity.RESULT_OK; a cancelled sign-in does nothing further.
        if (result.getResultCode() == -1) {
            Intent intent = result.getData();
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            this.handleGoogleAccount(task);
        }
    }

    private void onRegisterFinish(Object key) {
        //注册成功结束当前页面
        finish();
    }

    public final void debugPreview() {
        this.setRequestCode(521);
        RandomSource randomSource = new RandomSource();
        randomSource.toString();
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setProgress(1);
        ShyaringanView shyaringanView = new ShyaringanView(this);
        shyaringanView.setVisibility(View.VISIBLE);
        XListViewHeader xListViewHeader = new XListViewHeader(this);
        xListViewHeader.setState(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // rootLayout is set only in initViews, so provider sessions are cleared only when the
        // login views were shown.
        if (this.rootLayout != null) {
            this.clearGoogleAccount();
            this.clearFacebookToken();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Codes 4 and 3 are Android's KEYCODE_BACK and KEYCODE_HOME. Returning true consumes them
        // while the flag is set; other keys fall through.
        if (this.backEnabled && (keyCode == 4 || keyCode == 3)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves as the callback of the error dialogs, so the next launch finds no token and shows the
     * login views.
     */
    public final void clearSessionAndExit() {
        MatchPrefs.clearAuth();
        this.finish();
    }

    public int getRequestCode() {
        return this.requestCode;
    }

}
