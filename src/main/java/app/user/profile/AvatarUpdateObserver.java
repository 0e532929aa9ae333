/*
 * Receives the result of an avatar edit request and, on success, posts the new avatar to the given
 * LiveData. The repository builds it with the same avatar string it sent, so the value posted is
 * the one the caller requested, not data read from the response, which only carries a Boolean.
 */
package app.user.profile;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import app.dialog.MessageDialog;
import app.payment.AppUtils;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;

/**
 * 头像更新Observer，用于更新用户头像。
 */
public final class AvatarUpdateObserver extends io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>> {

    public final MutableLiveData<String> avatarLiveData;
    public final String avatar;
    public final Activity activity;

    public AvatarUpdateObserver(MutableLiveData<String> avatarLiveData,
                                String avatar,
                                Activity activity) {
        this.avatarLiveData = avatarLiveData;
        this.avatar = avatar;
        this.activity = activity;
    }

    @Override
    public void onNext(UsHttpBase<Boolean> t) {
        if (t.usRespOk()) {
            avatarLiveData.postValue(avatar);
        } else {
            // An invalid token opens the relogin dialog and returns before the toast, so the user
            // sees only one prompt.
            if (t.getCode() == UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                MessageDialog.showRelogin(activity);
                return;
            }
            AppUtils.showToast(t.getMsg());
        }
    }

    @Override
    public void onComplete() {
        dispose();
    }

    @Override
    public void onError(Throwable e) {
        dispose();
    }
}
