/*
 * Starts profile edit and lookup requests against the user center API and routes each response to
 * a dedicated subscriber that writes into the caller's LiveData. Every method builds the same
 * chain: the API call is subscribed on the io scheduler, observed on the Android main thread,
 * retried once on error, and then subscribed with its observer. The intro, birthday and nickname
 * edits first create and show a LoadingDialog on the calling thread and hand it to the observer,
 * which dismisses it. Avatar and diamond flow requests show no dialog here.
 */
package app.user.profile;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import app.dialog.LoadingDialog;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.http.UsUserInfoParams;
import com.chat.base.busa.usbean.user.UsDiamondFlowResult;
import com.chat.base.busa.usbean.user.UsUserExtraBean;

/**
 * 用户资料数据仓库
 *
 * <p>封装资料编辑相关API调用，继承 {@link BaseRepository}。
 */
public final class ProfileEditRepository extends BaseRepository {

    /**
     * 获取钻石流水
     */
    public final void fetchDiamondFlow(Activity context, long cursor, MutableLiveData<UsDiamondFlowResult> liveData, MutableLiveData<Boolean> onHideLoading) {
        // Page size is fixed at 20, and cursor is forwarded as given.
        io.reactivex.Flowable<UsHttpBase<String>> observed = getUCenterApi().fetchUserFlow(cursor, 20).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        if (observed != null) {
            // retry(1) resubscribes once after an error, so the request can reach the server
            // twice, and onError fires only if both attempts fail.
            io.reactivex.Flowable<UsHttpBase<String>> request = observed.retry(1L);
            if (request != null) {
                request.subscribe(new DiamondFlowObserver(liveData, context, onHideLoading));
            }
        }
    }

    /**
     * 更新头像
     */
    public final void updateAvatar(Activity context, String avatar, MutableLiveData<String> liveData) {
        // Only the avatar field is set, so the edit call carries just that change; the other
        // update methods do the same for their own field.
        UsUserInfoParams params = new UsUserInfoParams();
        params.setAvatar(avatar);

        io.reactivex.Flowable<UsHttpBase<Boolean>> observed = getUCenterApi().editUserInfo(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        if (observed != null) {
            io.reactivex.Flowable<UsHttpBase<Boolean>> request = observed.retry(1L);
            if (request != null) {
                // The observer receives the avatar string that was sent, which it posts on
                // success.
                request.subscribe(new AvatarUpdateObserver(liveData, avatar, context));
            }
        }
    }

    /**
     * 更新个人简介
     */
    public final void updateIntro(Activity context, String intro, MutableLiveData<String> liveData) {
        // Created and shown before the request starts. IntroUpdateObserver dismisses it on
        // completion or error, so it is not dismissed here.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        UsUserInfoParams params = new UsUserInfoParams();
        params.setIntro(intro);

        io.reactivex.Flowable<UsHttpBase<Boolean>> observed = getUCenterApi().editUserInfo(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        if (observed != null) {
            io.reactivex.Flowable<UsHttpBase<Boolean>> request = observed.retry(1L);
            if (request != null) {
                request.subscribe(new IntroUpdateObserver(liveData, intro, context, dialog));
            }
        }
    }

    /**
     * 更新生日
     */
    public final void updateBirthday(Activity context, long birthday, MutableLiveData<Long> liveData) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        UsUserInfoParams params = new UsUserInfoParams();
        params.setBirthday(birthday);

        io.reactivex.Flowable<UsHttpBase<Boolean>> observed = getUCenterApi().editUserInfo(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        if (observed != null) {
            io.reactivex.Flowable<UsHttpBase<Boolean>> request = observed.retry(1L);
            if (request != null) {
                request.subscribe(new BirthdayUpdateObserver(liveData, birthday, context, dialog));
            }
        }
    }

    /**
     * 更新昵称
     */
    public final void updateNickname(Activity context, String nickname, MutableLiveData<String> liveData) {
        // The nickname observer dismisses this dialog only while the activity is still neither
        // destroyed nor finishing.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        UsUserInfoParams params = new UsUserInfoParams();
        params.setNickName(nickname);

        io.reactivex.Flowable<UsHttpBase<Boolean>> observed = getUCenterApi().editUserInfo(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        if (observed != null) {
            io.reactivex.Flowable<UsHttpBase<Boolean>> request = observed.retry(1L);
            if (request != null) {
                request.subscribe(new NicknameUpdateObserver(liveData, nickname, context, dialog));
            }
        }
    }

    /**
     * 用户补充信息获取
     */
    public final void fetchUserExtra(MutableLiveData<UsUserExtraBean> liveData) {
        // Takes no Activity, so UserExtraObserver has no relogin or toast path, and failures post
        // nothing.
        io.reactivex.Flowable<UsHttpBase<String>> observed = getUCenterApi().fetchUserExtra().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        if (observed != null) {
            io.reactivex.Flowable<UsHttpBase<String>> request = observed.retry(1L);
            if (request != null) {
                request.subscribe(new UserExtraObserver(liveData));
            }
        }
    }
}
