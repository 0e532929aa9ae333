/*
 * Runs the profile screen. initView fills the header from cached UserSession data and wires the
 * entries, and loadUserInfo fetches, decrypts and stores fresh user data, then refreshes the
 * balance and VIP text. Reloads come from loadData, the periodic refresh, becoming visible again
 * and the us_update_user_vip_member event, which onStart posts so each start reloads. Nickname and
 * avatar events update the cached userInfo and the views directly. The disabled do-not-disturb
 * switch is toggled through its row's click handler; each change is written to the session at
 * once, sent to the server, and undone if the request errors.
 */
package app.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.enums.UsPreferenceEnum;
import com.chat.base.busa.usbean.user.UsUserInfo;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.CLInfiniteLoadingView;
import com.chat.tump.busa.sucode.IQiYiInfiniteLoadingView;
import com.chat.tump.busa.umines.UsActAboutUs;
import com.chat.tump.busa.umines.UsActBlackList;
import com.chat.tump.busa.umines.UsActFeedList;
import com.chat.tump.busa.umines.UsActGame;
import com.chat.tump.busa.umines.UsActUserInfo;
import com.chat.tump.busa.umines.UsDiamondDetailAct;
import com.chat.tump.busa.uviews.UsHeartService;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.base.ui.TimedFragment;
import app.busa.api.ServiceApi;
import app.busa.api.UserApi;
import app.dialog.BalanceDialog;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.dialog.VipPrivilegeDialog;
import app.payment.AesUtils;
import app.payment.AppUtils;
import app.payment.HelpService;
import app.payment.UserSession;

import io.reactivex.subscribers.DisposableSubscriber;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 个人中心：
 * 1) 头像、ID、昵称、VIP、余额展示
 * 2) 昵称/头像变更事件同步
 * 3) 会员权益、我的动态、关于我们、游戏入口
 * 4) 充值、钻石明细、黑名单入口
 * 5) 免打扰开关（保存到服务端偏好 opened/closed）
 */
public class ProfileFragment extends TimedFragment {
    /** 用户 VIP 状态是否有效；在 updateVipInfo 里更新，决定 vipText 文案和颜色。 */
    public boolean isVip = false;

    /**
     * Disabled in initView, so after setup it changes only through onDndClick, the dialog callback
     * and revertDndMode; its listener saves every change.
     */
    public Switch dndSwitch;
    /**
     * Set only while revertDndMode flips the switch back, so onDndChanged ignores that change made
     * from code instead of saving it and sending another request.
     */
    private boolean revertingDnd = false;
    /** 用户基础信息实体：昵称、头像等字段。 */
    public UsUserInfo userInfo;
    /** VIP 文案 TextView；updateVipInfo 改文案/颜色。 */
    public TextView vipText;
    /** 余额；setBalanceText 显示。 */
    public TextView balanceText;

    /** 头像 ImageView；setAvatar 经 UsImageLoadUtil 加载。 */
    public ImageView avatarView;

    /** 用户信息接口。 */
    public UserApi userService;
    /**
     * Saves user preferences; here it is used only for the do-not-disturb mode.
     */
    public ServiceApi preferenceService;

    @Override
    public int layoutId() {
        return R.layout.gv;
    }

    @Override
    public void loadData() {
        // super.loadData runs first. Both API clients must exist before loadUserInfo uses
        // userService, and updateDndMode later needs preferenceService.
        super.loadData();
        userService = UsRetrofitUtil.getRetrofit().create(UserApi.class);
        preferenceService = UsRetrofitUtil.getRetrofit().create(ServiceApi.class);
        loadUserInfo();
    }

    /**
     * 点击用户卡片展示充值对话框。
     *
     * @param view 点击的视图
     */
    private void onRechargeClick(View view) {
        // 弹出充值对话框；
        BalanceDialog.showWithBalance(getActivity(), 0);
    }

    /**
     * 点击会员权益入口展示 VIP 特权弹窗。
     *
     * @param view 点击的视图
     */
    private void onSettingsClick(View view) {
        VipPrivilegeDialog.show(getActivity());
    }

    /**
     * 进入我的动态页面。
     *
     * @param view 点击的视图
     */
    private void onMyFeedClick(View view) {
        // userInfo is replaced by each successful loadUserInfo, so the uid comes from the latest
        // loaded data.
        UsActFeedList.start(userInfo.getUid());
    }

    /**
     * 刷新余额显示。
     *
     * @param data ProfileFragment 实例
     * @param balance 接口返回的余额
     */
    public static void setBalance(ProfileFragment data, long balance) {
        data.setBalanceText(balance);
    }

    /**
     * VIP 状态刷新，将会员到期时间格式化到 vipText 并根据状态切换文案/颜色。
     */
    public static void setVipInfo(ProfileFragment data, boolean isVip, Long expiredDate) {
        data.updateVipInfo(isVip, expiredDate);
    }

    private void setNickName(TextView nickNameView, String nickName) {
        // Keeps the cached userInfo in step with the view, so later reads of the nickname see the
        // new value.
        userInfo.setNickName(nickName);
        nickNameView.setText(nickName);
    }

    /**
     * 监听 VIP 状态变化事件 us_update_user_vip_member，
     * 收到事件后统一走 loadUserInfo 重新加载用户信息。
     *
     * @param o 事件内容（未使用）
     */
    private void onVipUpdated(Object o) {
        loadUserInfo();
    }

    /**
     * 处理免打扰开关状态变化。
     * 打开时模式为 "opened"；关闭时（页面已附加则启动 UsHeartService）模式为 "closed"，
     * 随后写入本地会话并保存到服务端。
     *
     * @param buttonView 触发事件的 CompoundButton
     * @param isChecked 当前开关状态
     */
    private void onDndChanged(CompoundButton buttonView, boolean isChecked) {
        if (revertingDnd) {
            return;
        }
        final String mode;
        if (isChecked) {
            mode = "opened";
        } else {
            // isAdded guards getActivity, which returns null while the fragment is detached.
            if (isAdded()) {
                Intent intent = new Intent(getActivity(), UsHeartService.class);
                getActivity().startService(intent);
            }

            mode = "closed";
        }
        // The session is updated before the server request and restored if the request fails.
        UserSession.getInstance().getBasicData().setDontDisturbMode(mode);
        updateDndMode(mode);
    }

    /**
     * 免打扰开关点击区域。
     * 若开关已打开 → 直接关闭；
     * 若开关已关闭 → 弹出确认对话框，确认后打开。
     *
     * @param view 点击的视图
     */
    private void onDndClick(View view) {
        // Turning off needs no confirmation: setChecked(false) fires the listener, which saves
        // "closed". Turning on waits for the dialog's right button, whose callback checks the
        // switch and so saves "opened"; leaving the dialog any other way does not touch the
        // switch.
        if (dndSwitch.isChecked()) {
            dndSwitch.setChecked(false);
            return;
        }

        final MessageDialog dialog = MessageDialog.createAndShow(getActivity());
        dialog.setTitleRes(R.string.kh);
        dialog.setContentRes(R.string.kg);
        dialog.setLeftTextRes(R.string.ij);
        dialog.setRightTextRes(R.string.of);
        MessageDialog.Callback callback = new MessageDialog.Callback() {
            @Override
            public void onClick() {
                checkDndSwitch();
            }
        };
        dialog.setRightCallback(callback);
    }

    private void checkDndSwitch() {
        dndSwitch.setChecked(true);
    }

    private void revertDndMode(String failedMode) {
        // The previous mode is taken as the opposite of the one that failed. A failed "opened"
        // restores "closed" and unchecks the switch; a failed "closed" restores "opened" and
        // checks it. The flag is raised around setChecked because the change listener fires
        // synchronously inside that call.
        String oldMode = "opened".equals(failedMode) ? "closed" : "opened";
        UserSession.getInstance().getBasicData().setDontDisturbMode(oldMode);
        revertingDnd = true;
        dndSwitch.setChecked(!"closed".equals(oldMode));
        revertingDnd = false;
    }

    @Override
    public int refreshIntervalSeconds() {
        return 20;
    }

    /**
     * 刷新回调：重新加载用户信息。
     */
    @Override
    public void onPeriodicRefresh() {
        loadUserInfo();
    }

    /**
     * 绑定个人中心主要控件与事件入口：
     * 1) 编辑图标 → UsActUserInfo
     * 2) 用户卡片 → BalanceDialog
     * 3) 菜单项 → VipPrivilegeDialog/UsActFeedList/UsActAboutUs/UsActGame
     * 4) 客服入口、钻石明细、黑名单
     * 5) 免打扰 → dndSwitch
     */
    @Override
    public void initView(View view) {
        // The mode is read from the session before any listener is attached; an empty value is
        // treated as "closed" below.
        final String filteredMode = UserSession.getInstance().getBasicData().getDontDisturbMode();
        // Until loadUserInfo completes, the header shows the session's cached user data.
        userInfo = UserSession.getInstance().getUserInfo();
        vipText = (TextView) view.findViewById(R.id.a73);
        avatarView = (ImageView) view.findViewById(R.id.oh);
        balanceText = (TextView) view.findViewById(R.id.a43);
        Long uid = UserSession.getInstance().getUserInfo().getUid();
        ImageView userEditIcon = (ImageView) view.findViewById(R.id.qz);
        TextView userIdText = (TextView) view.findViewById(R.id.a6z);
        final TextView userNiceName = (TextView) view.findViewById(R.id.a5a);

        userIdText.setText("ID：" + uid);
        userNiceName.setText(userInfo.getNickName());
        setAvatar(userInfo.getAvatar());

        // 跳转个人信息页面;

        userEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsActUserInfo.Companion.start();
            }
        });


        // These observers are bound to this fragment's lifecycle, so they stop delivering once it
        // is destroyed.
        LiveEventBus.get("us_setting_nick_name_success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String value) {
                setNickName(userNiceName, value);
            }
        });

        LiveEventBus.get("us_update_user_vip_member").observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onVipUpdated(o);
            }
        });
        LiveEventBus.get("us_setting_avatar_success", String.class).observe(this, new Observer<String>(){
            @Override
            public void onChanged(String value) {
                setAvatar(value);
            }
        });
        bindProfileEntry(view);
        bindMenuItems(view);
        ((LinearLayout)view.findViewById(R.id.s3)).setOnClickListener(v -> {
            if (HelpService.getInstance().isReady()) {
                HelpService.getInstance().showConversation();
            } else {
                AppUtils.showToastRes(R.string.kk);
            }
        });

        // 跳转钻石明细
        bindDiamondEntry(view);
        bindBlackListEntry(view);

        // Balance and VIP text start from the cached data, and loadUserInfo overwrites them.
        setBalanceText(userInfo.getBalance());

        updateVipInfo(userInfo.getVipMember(), userInfo.getVipExpiredDate());

        String vipDndMode = TextUtils.isEmpty(filteredMode)? "closed": filteredMode;
        dndSwitch = view.findViewById(R.id.gr);
        // Disabling the switch stops touches from toggling it directly; changes go through the
        // dndArea click handler instead.
        dndSwitch.setEnabled(false);
        // Any stored mode other than "closed" shows as on. The listener is attached only after
        // this line, so the initial state does not trigger a save.
        dndSwitch.setChecked(!vipDndMode.equals("closed"));
        dndSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onDndChanged(buttonView, isChecked);
            }
        });

        View dndArea = view.findViewById(R.id.ic);
        dndArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDndClick(view);
            }
        });

        if (getDebugCode() == 998) {
            showDebugLoading();
        }
    }

    /** 绑定黑名单入口。 */
    public final void bindBlackListEntry(View view) {
        view.findViewById(R.id.rf).setOnClickListener(v -> UsActBlackList.Companion.start());   //跳转黑名单页面
    }

    /** 绑定钻石明细入口。 */
    public final void bindDiamondEntry(View view) {
        ((LinearLayout)view.findViewById(R.id.rm)).setOnClickListener(v -> UsDiamondDetailAct.starter.start());//跳转钻石明细页面
    }

    /** 绑定用户信息卡片整体点击（展示充值对话框）。 */
    public final void bindProfileEntry(View view) {
        ((ConstraintLayout)view.findViewById(R.id.rl)).setOnClickListener(v -> onRechargeClick(v));
    }

    /**
     * getDebugCode()==998 时调用：改写 debugCode 并创建 CLInfiniteLoadingView 与 IQiYiInfiniteLoadingView 动画视图。
     */
    public final void showDebugLoading() {
        setDebugCode(65);

        CLInfiniteLoadingView spinner = new CLInfiniteLoadingView(getActivity());
        spinner.startSpin();
        spinner.setVisibility(View.VISIBLE);

        IQiYiInfiniteLoadingView view2 = new IQiYiInfiniteLoadingView(getActivity());
        view2.setVisibility(View.VISIBLE);
    }

    /**
     * 免打扰开关状态保存到服务端（opened/closed），请求期间显示加载框。
     *
     * @param mode opened/closed
     */
    public final void updateDndMode(String mode) {
        // The dialog is dismissed in onError and onComplete; onNext only reports the result,
        // either the success message or the server's message.
        final LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        subscribeRequest(preferenceService.savePreference(UsPreferenceEnum.DONT_DISTURB.getName(), mode),
                new DisposableSubscriber<UsHttpBase<Boolean>>() {
                    @Override
                    public void onNext(UsHttpBase<Boolean> baseResp) {
                        if (baseResp.usRespOk()) {
                            AppUtils.showToastRes(R.string.mi);
                        } else {
                            AppUtils.showToast(baseResp.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        AppUtils.dismissDialog(loadingDialog);
                        // On a network or parse error, the session and the switch go back to the
                        // previous mode.
                        revertDndMode(mode);
                        if (th.getMessage() != null) {
                            AppUtils.showToast(th.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /** 拉取用户资料，保存到会话并刷新余额与会员信息。 */
    public final void loadUserInfo() {
        // Only a successful, decryptable reply changes state. A rejected reply shows the server
        // message, and a payload that fails to decrypt is ignored.
        subscribeRequest(userService.fetchUserBasic(), new DisposableSubscriber<UsHttpBase<String>>() {
            @Override
            public void onNext(UsHttpBase<String> baseResp) {
                if (baseResp.usRespOk()) {
                    String encryptedData = baseResp.getData();
                    UsUserInfo decrypted = AesUtils.decryptJson(encryptedData, UsUserInfo.class);
                    if (decrypted == null) {
                        return;
                    }

                    // Stores the fresh data in the session and in userInfo, so later clicks and
                    // avatar or nickname events update this copy.
                    UserSession.getInstance().setUserInfo(decrypted);
                    userInfo = decrypted;

                    setBalance(ProfileFragment.this, decrypted.getBalance());
                    setVipInfo(ProfileFragment.this, decrypted.getVipMember(),
                            decrypted.getVipExpiredDate());
                    // Posted after the views are updated; listeners receive only the notification,
                    // with an empty string as payload.
                    LiveEventBus.get("us_after_update_user_account_info").post("");
                } else {
                    AppUtils.showToast(baseResp.getMsg());
                }
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** 更新并加载头像。 */
    public final void setAvatar(String avatarUrl) {
        // Writes the URL into the cached userInfo before loading, so the in-memory data matches
        // what is shown.
        userInfo.setAvatar(avatarUrl);
        UsImageLoadUtil.loadRoundedImage(getActivity(), avatarUrl, avatarView, 24);
    }

    public int currentDebugCode = 1;
    public int getDebugCode() {
        return currentDebugCode;
    }

    public void setDebugCode(int debugCode) {
        this.currentDebugCode = debugCode;
    }

    /** 发送 us_update_user_vip_member 事件，触发用户信息重载。 */
    @Override
    public void onStart() {
        super.onStart();

        // Posting the VIP event here reuses the observer from initView, so every start reloads the
        // user data through onVipUpdated.
        LiveEventBus.get("us_update_user_vip_member").post("update user info via onStart");
    }

    /** 根据会员状态更新 VIP 文案与颜色，会员时显示到期日期。 */
    public final void updateVipInfo(boolean vipMember, Long vipExpiredDate) {
        // isVip remembers what vipText last showed, so the colour changes only on a transition.
        // Example: starting from false, a VIP reply sets the VIP colour and the R.string.mx text
        // plus the date. A second VIP reply only refreshes the date. A non-VIP reply then switches
        // to the other colour and the R.string.mw text, and later non-VIP replies return early.
        // SimpleDateFormat.format takes the Long as epoch milliseconds.
        if (vipMember) {
            if (isVip) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                vipText.setText(getString(R.string.mx) + sdf.format(vipExpiredDate));
                return;
            }

            isVip = true;
            vipText.setTextColor(getResources().getColor(R.color.up));
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            vipText.setText(getString(R.string.mx)+sdf.format(vipExpiredDate));
        } else {
            if (!isVip) {
                return;
            }

            isVip = false;
            vipText.setTextColor(getResources().getColor(R.color.tl));
            vipText.setText(getResources().getString(R.string.mw));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存任何状态
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only becoming visible hands off to loadIfIntervalElapsed; hiding triggers nothing
            // here.
            loadIfIntervalElapsed();
        }
    }

    /** 设置余额显示。 */
    public final void setBalanceText(long balance) {
        balanceText.setText(String.valueOf(balance));
    }



    /** 绑定菜单项跳转（会员权益、我的动态、关于我们、游戏）。 */
    public final void bindMenuItems(View view) {
        ((LinearLayout)view.findViewById(R.id.s2)).setOnClickListener(v -> onSettingsClick(v));//跳转权益中心

        // 跳转我的动态
        ((LinearLayout)view.findViewById(R.id.ru)).setOnClickListener(v -> onMyFeedClick(v));//跳转我的动态页面

        // 跳转关于我们
        ((LinearLayout)view.findViewById(R.id.ry)).setOnClickListener(v -> UsActAboutUs.launch());//跳转关于我们页面

        ((LinearLayout)view.findViewById(R.id.rp)).setOnClickListener(v -> UsActGame.start());//跳转游戏页面
    }

}
