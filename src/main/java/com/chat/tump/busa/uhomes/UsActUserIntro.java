/*
 * Shows another user's profile page: avatar with a blurred backdrop, nickname, online state,
 * gender and age, intro, fan count, follow controls, and grids for album, feeds and videos. Launch
 * extras, or the saved-state bundle on recreation, supply the id, name, avatar, online state and
 * country. A cached UsUserDetailBean is bound at once. Two Retrofit requests then return encrypted
 * strings that are decrypted and rebound over it. Following goes through requestFollow, which
 * updates followState and the fan count held in userDetail, and the follow button only gets a
 * listener once a detail has been bound.
 */
package com.chat.tump.busa.uhomes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import com.chat.base.busa.usbean.enums.UsFollowEnum;
import com.chat.base.busa.usbean.enums.UsOnlineEnum;
import com.chat.base.busa.usbean.other.UsFeedBean;
import com.chat.base.busa.usbean.other.UsFeedIntentData;
import com.chat.base.busa.usbean.user.UsUserDetailBean;
import com.chat.base.busa.usbean.user.UsUserVideoBean;
import com.chat.base.busa.usbean.user.UsUserVideoInfo;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.base.busa.usview.UsGenderAgeView;
import com.chat.base.busa.usview.UsOnlineView;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.CircleView;
import com.chat.tump.busa.sucode.PercentageCircleView;
import com.chat.tump.busa.umines.UsActFeedDetailList;
import com.chat.tump.busa.umines.UsActFeedList;
import com.google.android.material.appbar.AppBarLayout;

import app.busa.api.ProfileApi;
import app.dialog.BlacklistDialog;
import app.dialog.MessageDialog;
import app.router.ActivityRouter;
import app.payment.AppUtils;
import app.payment.AesUtils;
import app.payment.UserInfoCache;
import app.payment.UserSession;
import app.chat.message.DensityUtil;
import app.chat.message.StatusBarUtil;
import app.adapter.FeedAdapter;
import app.adapter.ImageListAdapter;
import app.adapter.VideoListAdapter;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The ARouter path lets other modules open this page by route; launch starts it directly with the
 * same extra keys that onCreate and onSaveInstanceState use.
 */
@Route(path = "/UserSelf/ActivityUrl_UserSelf")
public class UsActUserIntro extends UsBaseAct {

    public String country;
    public ImageView backButton;
    public ImageView followToggle;
    public ImageView followIcon;
    public LinearLayout followButton;
    public TextView followLabel;
    public TextView titleView;

    public AppBarLayout appBarLayout;
    /**
     * Starts true to match the expanded app bar; onOffsetChanged flips it only on a real change,
     * so the background and title are not reset on every scroll callback.
     */
    public boolean toolbarTransparent = true; // 是否是透明Toolbar

    public LottieAnimationView onlineAnimation; // 是否在线动画
    public String nickName; // 昵称
    public ConstraintLayout toolbarLayout;

    public ProfileApi userService;

    /**
     * Boxed; 0 is used when neither the intent nor the bundle carries an id.
     */
    public Long viewedUserId; // 查看用户的id
    public String avatarUrl; // 头像
    public int onlineStatus; // 是否在线

    public UsUserDetailBean userDetail; // 用户个人资料

    public ConstraintLayout videoLayout;
    public ConstraintLayout albumLayout;
    public ConstraintLayout feedLayout;

    /**
     * Checked in onCreate: 987 triggers showLoadingCircle, which sets it to 457; the default is 1.
     */
    public int pageMode = 1;

    /**
     * Holds the last state given to updateFollowState; the follow toggle compares it with
     * UsFollowEnum.FOLLOW to choose the bypassBlockCheck flag.
     */
    public int followState;
    /**
     * Age sent to the video caller until bindProfileInfo stores the real one.
     */
    public int userAge = 23;

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    /**
     * 打开主页
     *
     * @param viewedId 访问人的id
     * @param onLine 是否在线
     * @param url 头像
     * @param name 昵称
     */
    public static void launch(long viewedId, int onLine, String url, String name, String country) {
        // Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is required; a null or
        // empty country is sent as an empty string.
        UsApplication.appContext.startActivity(new Intent(UsApplication.appContext, UsActUserIntro.class)
            .putExtra("us_user_viewedId", viewedId)
            .putExtra("us_user_nickName", name)
            .putExtra("us_user_onLine", onLine)
            .putExtra("us_user_avatar", url)
            .putExtra("us_user_country", TextUtils.isEmpty(country) ? "" : country)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle bd) {
        super.onCreate(bd);
        setContentView(R.layout.us_act_user_home_page);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // A null bundle means a fresh start, so values come from the launch extras; on recreation
        // they come from the keys written by onSaveInstanceState.
        if (bd == null) {
            this.avatarUrl = getIntent().getStringExtra("us_user_avatar");
            this.nickName = getIntent().getStringExtra("us_user_nickName");
            this.viewedUserId = getIntent().getLongExtra("us_user_viewedId", 0);
            this.onlineStatus = getIntent().getIntExtra("us_user_onLine", UsOnlineEnum.OFFLINE.getValue());
            this.country = getIntent().getStringExtra("us_user_country");
        } else {
            this.avatarUrl = bd.getString("us_user_avatar");
            this.nickName = bd.getString("us_user_nickName");
            this.viewedUserId = bd.getLong("us_user_viewedId", 0);
            this.onlineStatus = bd.getInt("us_user_onLine", UsOnlineEnum.OFFLINE.getValue());
            this.country = bd.getString("us_user_country");
        }

        // The Retrofit service must exist before loadUserDetail and loadVideos run below.
        initService();

        toolbarLayout = findViewById(R.id.cl_toolbar);
        titleView = findViewById(R.id.tv_toolbar_title);
        backButton = findViewById(R.id.iv_back);
        followToggle = findViewById(R.id.iv_follow_toggle);
        appBarLayout = findViewById(R.id.app_bar_layout);

        // The toolbar height is the status bar height plus 44dp, so its content sits below the
        // status bar that onResume makes transparent; at density 3 with a 72 px status bar that is
        // 72 + 132 = 204 px.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbarLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this) + DensityUtil.dp2px(this, 44);
        toolbarLayout.setLayoutParams(layoutParams);

        backButton.setOnClickListener(this::onBackClick);
        followToggle.setOnClickListener(this::onFollowClick);
        appBarLayout.addOnOffsetChangedListener(this::onOffsetChanged);

        followButton = findViewById(R.id.ll_follow);
        followIcon = findViewById(R.id.iv_follow);
        followLabel = findViewById(R.id.tv_follow);

        feedLayout = findViewById(R.id.cl_feeds);
        videoLayout = findViewById(R.id.cl_videos);
        albumLayout = findViewById(R.id.cl_album);

        // Order matters: initViews binds cached data, initButtons uses followButton and
        // followToggle found above, and the network loads then overwrite the cached views.
        initViews();
        initButtons();
        loadUserDetail();
        loadVideos();

        // Caches the id, name and avatar from the launch values, not from the server detail.
        UserInfoCache.saveUserInfo(String.valueOf(viewedUserId), nickName, avatarUrl);

        if (getPageMode() == 987) {
            showLoadingCircle();
        }
    }

    public int getPageMode() {
        return pageMode;
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Passes true as bypassBlockCheck whenever followState is not FOLLOW, that is, when the label
     * reads followed.
     */
    private void onFollowClick(View v) {
        requireLogin(viewedUserId, nickName, followState != UsFollowEnum.FOLLOW.getValue());
    }

    /**
     * Does nothing once the activity is finishing or destroyed, so no dialog is attached to a
     * dying window; the callbacks capture userId and name for the unfollow prompt.
     */
    public final void requireLogin(final Long userId, final String name, boolean bypassBlockCheck) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The dialog's confirm button (shown only for a followed user) reports onCancel; a block
        // reports onConfirm, after which the page closes.
        BlacklistDialog.showBlacklistDialog(this, userId, bypassBlockCheck, new BlacklistDialog.BlacklistCallback() {
            @Override
            public void onCancel() {
                showUnfollowDialog(userId, name);
            }

            @Override
            public void onConfirm() {
                // Checks the lifecycle again because the callback can arrive after the page has
                // started finishing.
                if (!isDestroyed() && !isFinishing()) {
                    refreshData(UsActUserIntro.this);
                }
            }
        });
    }

    /**
     * The threshold is a twentieth of the scroll range in integer pixels. With a range of 400 the
     * toolbar stays clear while the offset is under 20, so -15 keeps it clear and -30 turns it
     * white with the title. A range under 20 gives a threshold of 0, so the toolbar is then always
     * white.
     */
    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        if (Math.abs(verticalOffset) < totalScrollRange / 20) { // 接近完全展开时使用透明背景
            if (!toolbarTransparent) {
                toolbarLayout.setBackgroundColor(Color.parseColor("#00000000")); // 透明
                titleView.setVisibility(View.INVISIBLE);
                toolbarTransparent = true;
            }
        } else { // 折叠后显示白色背景和标题
            if (toolbarTransparent) {
                toolbarLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                titleView.setVisibility(View.VISIBLE);
                // String.valueOf shows "null" rather than failing when nickName is null.
                titleView.setText(String.valueOf(nickName));
                toolbarTransparent = false;
            }
        }
    }

    public final void initService() {
        userService = UsRetrofitUtil.getRetrofit().create(ProfileApi.class); // Retrofit请求
    }

    public final void initViews() {
        onlineAnimation = findViewById(R.id.lav_online);
        ImageView headImage = findViewById(R.id.iv_avatar); // 头像
        ImageView headImage2 = findViewById(R.id.iv_avatar_blur); // 虚化头像

        UsImageLoadUtil.loadAvatar(this, avatarUrl, headImage); // 加载头像
        UsImageLoadUtil.loadBlurImage(this, avatarUrl, headImage2); // 虚化头像

        // A cached detail for this id is bound at once so the page fills before loadUserDetail
        // answers; with nothing cached, only the launch values show.
        UsUserDetailBean userDetails = UserInfoCache.getDetail(viewedUserId); // 缓存的用户资料
        bindNickAndOnline(nickName, onlineStatus); // 昵称以及是否在线
        String id = "ID:" + viewedUserId;
        TextView idTv = findViewById(R.id.tv_user_id);
        idTv.setText(id);
        if (userDetails != null) {
            bindUserDetail(userDetails);
        }
    }

    public final void initButtons() {
        LinearLayout bottomButtons = findViewById(R.id.ll_bottom_buttons);
        // The uid and the Long id are compared as strings; on one's own profile the bottom buttons
        // and both follow controls are hidden.
        String uniqueName = String.valueOf(UserSession.getInstance().getUserInfo().getUid());
        if (String.valueOf(viewedUserId).equals(uniqueName)) {
            bottomButtons.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            followToggle.setVisibility(View.GONE);
        }

        // btn_chat opens the text chat and btn_call opens the video caller, which also receives
        // onlineStatus and userAge.
        findViewById(R.id.btn_chat)
            .setOnClickListener(this::onChatClick);
        findViewById(R.id.btn_call)
            .setOnClickListener(this::onMessageClick);
    }

    private void onChatClick(View v) {
        ActivityRouter.instance.openMessageChat(viewedUserId, nickName, avatarUrl);
    }

    private void onMessageClick(View v) {
        ActivityRouter.instance.openVideoCaller(this, onlineStatus, userAge, viewedUserId, avatarUrl, nickName);
    }

    /**
     * 昵称、是否在线、动画
     * @param nickName
     * @param onLine
     */
    public final void bindNickAndOnline(String nickName, int onLine) {
        // Stores the name and state back into the fields so the toolbar title, saved state and
        // chat and call buttons use the latest values.
        this.nickName = nickName;
        onlineStatus = onLine;
        TextView nicknameTv = findViewById(R.id.tv_nickname);
        nicknameTv.setText(nickName);
        UsOnlineView onlineView = findViewById(R.id.online_view);
        onlineView.setOnline(onLine);
        // Only ONLINE plays the Lottie animation; every other state shows the static offline icon.
        UsOnlineEnum online = UsOnlineEnum.valueOf(onLine);
        if (online == UsOnlineEnum.ONLINE) {
            UsImageLoadUtil.loadLottie(onlineAnimation, R.raw.online_anim);
        } else {
            onlineAnimation.setImageResource(R.mipmap.ic_offline);
        }
    }

    public final void bindProfileInfo(int gender, int age, String intro) {
        // Kept for the call button, replacing the default of 23.
        userAge = age;
        UsGenderAgeView profileView = findViewById(R.id.gender_age_view);
        profileView.setGenderAge(gender, age);
        TextView introTv = findViewById(R.id.tv_intro);
        // A null or empty intro falls back to the default_intro string.
        if (TextUtils.isEmpty(intro)) {
            intro = getString(R.string.default_intro);
        }

        introTv.setText(intro);
    }

    /**
     * 绑定用户的相册信息
     */
    public final void bindAlbum(long n, List<String> albums) {
        // A null or empty list hides the whole album section and sets no listeners.
        if (AppUtils.isListEmpty(albums)) {
            albumLayout.setVisibility(View.GONE);
            return;
        }

        albumLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_album_more).setOnClickListener(v -> UsActPhotoAlbum.companion.open(n));
        RecyclerView recyclerView = findViewById(R.id.rv_album);
        // Three columns; nested scrolling is off so the grid moves with the outer app bar layout
        // instead of scrolling on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        MultiTypeAdapter adapter = new MultiTypeAdapter(albums);
        ImageListAdapter imageAdapter = new ImageListAdapter(new ImageListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the full album at the tapped index and passes the owner id n.
                ActivityRouter.instance.openPhotoView((ArrayList<String>) albums, position, n);
            }
        });
        adapter.register(String.class, imageAdapter);
        recyclerView.setAdapter(adapter);
    }

    public final void bindFeeds(long n, List<UsFeedBean> feeds) {
        if (AppUtils.isListEmpty(feeds)) {
            feedLayout.setVisibility(View.GONE);
            return;
        }

        feedLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_feed_more).setOnClickListener(view -> UsActFeedList.start(n));
        // All feeds are shown, unlike videos, which are cut to three.
        MultiTypeAdapter adapter = new MultiTypeAdapter(feeds);
        FeedAdapter imageAdapter = new FeedAdapter(new FeedAdapter.OnFeedClickListener() {
            @Override
            public void onFeedClick(int position) {
                // The detail list receives the whole feed list and the tapped index, tagged with
                // mFromTypeOne as the source.
                UsFeedIntentData feedData = new UsFeedIntentData();
                feedData.setFromType(UsFeedIntentData.mFromTypeOne);
                feedData.setFeedIndex(position);
                feedData.setFeeds(feeds);
                UsActFeedDetailList.start(feedData);
            }
        });
        adapter.register(UsFeedBean.class, imageAdapter);
        RecyclerView recyclerView = findViewById(R.id.rv_feeds);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    public final void bindUserDetail(UsUserDetailBean details) {
        // userDetail is assigned first because updateFansCount reads it; the follow listener is
        // attached in updateFollowState only after that.
        userDetail = details; // 用户的个人资料
        bindNickAndOnline(details.getNickName(), details.getOnline()); // 用户昵称和是否在线、以及状态（详见枚举类： UsOnlineEnum）
        bindProfileInfo(details.getGender(), details.getAge(), details.getIntro()); // 性别、年龄、简介
        updateFansCount(); // 粉丝数
        updateFollowState(details.getFollowed(), viewedUserId); // 是否关注
        bindAlbum(viewedUserId, details.getAlbumResUrls()); // 用户的相册
        bindFeeds(viewedUserId, details.getFeeds()); // 用户的动态
    }

    public final void bindVideoList(List<UsUserVideoInfo> list) {
        // Hidden when the list is null or empty, or when the viewer owns the profile.
        if (AppUtils.isListEmpty(list) || UserSession.getInstance().getUserInfo().getUid().equals(viewedUserId)) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_video_more).setOnClickListener(view -> openVideoList(list, view));
            RecyclerView recyclerView = findViewById(R.id.rv_videos);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setNestedScrollingEnabled(false);
            int size = list.size();
            // subList is a view of the first three entries: 5 videos show indexes 0 to 2, while 2
            // videos show both.
            List<UsUserVideoInfo> shownList = size > 3 ? list.subList(0, 3) : list;
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(shownList);
            // Tapping any video goes through checkAccess, which opens the blacklist dialog with
            // the block check on.
            VideoListAdapter videoListAdapter = new VideoListAdapter(this::checkAccess);
            multiTypeAdapter.register(UsUserVideoInfo.class, videoListAdapter);
            recyclerView.setAdapter(multiTypeAdapter);
        }
    }

    private void checkAccess() {
        requireLogin(viewedUserId, nickName, false);
    }

    private void openVideoList(List<UsUserVideoInfo> list, View v) {
        // The more link copies the full list, not just the three shown, into an ArrayList for the
        // video list page.
        ArrayList<UsUserVideoInfo> temp = new ArrayList<>(list);
        UsActVideoList.Launcher.start(temp, viewedUserId);
    }

    public final void loadVideos() {
        // The response data is an encrypted string decrypted into UsUserVideoBean; a null result
        // leaves the video section as laid out.
        subscribeWithRetry(userService.fetchVideoList(viewedUserId), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>>() {
            @Override
            public void onNext(UsHttpBase<String> base) {
                if (base.usRespOk()) {
                    UsUserVideoBean bean = AesUtils.decryptJson(base.getData(), UsUserVideoBean.class);
                    if (bean == null) { // 没有视频数据，直接返回
                        return;
                    }

                    bindVideoList(bean.getVideos());
                } else if (base.getCode() == UsErrorCodeEnum.TOKEN_INVALID
                    .getCode()) { // Token失效
                    MessageDialog.showRelogin(UsActUserIntro.this);
                } else {
                    AppUtils.showToast(base.getMsg());
                }
            }

            // Network errors are ignored here, with no toast.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void loadUserDetail() { // 网络请求主页信息
        // Handles responses like loadVideos, but success also caches the decrypted detail for the
        // next visit, and errors show a toast.
        subscribeWithRetry(userService.fetchMainDetail(viewedUserId, country), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>>() {
            @Override
            public void onNext(UsHttpBase<String> base) {
                if (base.usRespOk()) {
                    UsUserDetailBean detailBean = AesUtils.decryptJson(base.getData(), UsUserDetailBean.class);
                    if (detailBean == null) {
                        return;
                    }

                    bindUserDetail(detailBean);
                    UserInfoCache.saveDetail(detailBean); // 缓存个人资料
                } else if (base.getCode() == UsErrorCodeEnum.TOKEN_INVALID
                        .getCode()) { // Token失效
                    MessageDialog.showRelogin(UsActUserIntro.this);
                } else {
                    AppUtils.showToast(base.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Falls back to toString when the exception has no message.
                AppUtils.showToast(e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 弹出取消关注对话框
     * @param id 用户id
     * @param name 用户昵称
     */
    public void showUnfollowDialog(final long id, final String name) {
        // The format string receives the nickname; only the right button gets a callback, and it
        // sends the UNFOLLOW request.
        String format = getString(R.string.unfollow_confirm_format);
        String rightString = getString(R.string.dialog_confirm);
        String negStr = getString(R.string.dialog_cancel);

        MessageDialog dio = MessageDialog.createAndShow(this);
        dio.setContent(String.format(format, name));
        dio.setLeftText(negStr);
        dio.setRightText(rightString);
        dio.setRightCallback(() -> unfollowUser(id));
    }

    private void onReturnFromLogin() {
        closePage();
    }

    /**
     * Static entry used from the blacklist callback; it only calls closePage.
     */
    public static void refreshData(UsActUserIntro activity) {
        activity.closePage();
    }

    private void unfollowUser(long id) {
        requestFollow(id, UsFollowEnum.UNFOLLOW.getValue());
    }

    /**
     * FOLLOW means not yet followed: the icon and the follow label show and a tap sends the
     * request. Any other state shows the followed label, and a tap does nothing because followUser
     * ignores it.
     */
    public final void updateFollowState(int state, long id) {
        followState = state;
        if (state == UsFollowEnum.FOLLOW.getValue()) {
            followIcon.setVisibility(View.VISIBLE);
            followLabel.setText(getResources().getString(R.string.follow));
        } else {
            followIcon.setVisibility(View.GONE);
            followLabel.setText(getResources().getString(R.string.followed));
        }

        // The listener captures this state, so it is set again on every update to keep taps in
        // step with the label.
        followButton.setOnClickListener(v -> followUser(state, id, v));
    }

    private void followUser(int state, long id, View v) {
        if (state == UsFollowEnum.FOLLOW.getValue()) {
            // Stays disabled until requestFollow's subscriber answers, which blocks double taps.
            followButton.setEnabled(false);
            requestFollow(id, UsFollowEnum.FOLLOW.getValue()); // 发起网络请求
        }
    }

    /**
     * Reads userDetail, so it is only called after bindUserDetail has set it.
     */
    public final void updateFansCount() {
        TextView countTv = findViewById(R.id.tv_fans_count);
        countTv.setText(String.valueOf(userDetail.getFansNumber()));
    }

    /**
     * 关注请求
     *
     * @param id   被关注者id
     * @param type 关注类型
     */
    public final void requestFollow(long id, final int type) {
        // On success the state flips and the fan count moves by one: 5 becomes 6 on follow, and 0
        // on unfollow becomes -1, which is clamped to 0. The button is re-enabled in onNext,
        // onError and onComplete, so any outcome frees it.
        subscribeWithRetry(userService.updateFollow(id, type), new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {
            @Override
            public void onNext(UsHttpBase<Boolean> base) {
                getFollowButton(UsActUserIntro.this).setEnabled(true);

                if (base.usRespOk()) {
                    long fansCount = getUserDetail(UsActUserIntro.this).getFansNumber(); // 当前粉丝数
                    if (type == UsFollowEnum.FOLLOW.getValue()) { // 此时要关注
                        // After following, the stored state becomes UNFOLLOW, so the label reads
                        // followed and the button stops sending requests.
                        updateFollowState(UsFollowEnum.UNFOLLOW.getValue(), id); // 被请求的人标记是否已关注
                        fansCount += 1;
                        AppUtils.showToast(getString(R.string.follow_success));
                    } else { // 此时要取关
                        updateFollowState(UsFollowEnum.FOLLOW.getValue(), id);
                        fansCount -= 1;
                        AppUtils.showToast(getString(R.string.unfollow_success));
                    }

                    fansCount = fansCount < 0 ? 0 : fansCount;
                    // The new count is written back into userDetail so later updates start from
                    // it.
                    getUserDetail(UsActUserIntro.this).setFansNumber(fansCount);
                    applyFansCount(UsActUserIntro.this);
                } else {
                    if (base.getCode() == UsErrorCodeEnum.TOKEN_INVALID
                        .getCode()) { // Token失效
                        MessageDialog.showRelogin(UsActUserIntro.this);
                    } else {
                        AppUtils.showToast(base.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                getFollowButton(UsActUserIntro.this).setEnabled(true);
            }

            @Override
            public void onComplete() {
                getFollowButton(UsActUserIntro.this).setEnabled(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the status bar transparent with dark icons on every resume.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        // Runs on every resume, including the return from login. The callback refreshes through
        // closePage.
        BlacklistDialog.showBlockConfirm(this, viewedUserId, this::onReturnFromLogin);
    }

    /**
     * These static accessors take the activity explicitly; requestFollow's subscriber uses them to
     * read the button and detail and to refresh the count.
     */
    public static LinearLayout getFollowButton(UsActUserIntro activity) {
        return activity.followButton;
    }

    public static UsUserDetailBean getUserDetail(UsActUserIntro activity) {
        return activity.userDetail;
    }

    public static void applyFollowState(UsActUserIntro activity, int state, long id) {
        activity.updateFollowState(state, id);
    }

    public static void applyFansCount(UsActUserIntro activity) {
        activity.updateFansCount();
    }

    public static void applyUserDetail(UsActUserIntro activity, UsUserDetailBean detail) {
        activity.bindUserDetail(detail);
    }

    public static void applyVideos(UsActUserIntro activity, List<UsUserVideoInfo> video) {
        activity.bindVideoList(video);
    }

    @Override
    public void onSaveInstanceState(Bundle bd) {
        // Uses the same keys as the launch extras, so onCreate restores from either source; a null
        // country is saved as an empty string.
        bd.putLong("us_user_viewedId", viewedUserId);
        bd.putInt("us_user_onLine", onlineStatus);
        bd.putString("us_user_avatar", avatarUrl);
        bd.putString("us_user_nickName", nickName);
        bd.putString("us_user_country", TextUtils.isEmpty(country) ? "" : country);
        super.onSaveInstanceState(bd);
    }

    public final void showLoadingCircle() {
        // Sets pageMode to 457, then creates a CircleView and a PercentageCircleView set to 1 of
        // 2.
        setPageMode(457);
        CircleView circleView = new CircleView(this);
        circleView.setVisibility(View.VISIBLE);

        PercentageCircleView percentageCircleView = new PercentageCircleView(this);
        percentageCircleView.setCurrent(1);
        percentageCircleView.setTotal(2);
    }
}
