/*
 * Handles the nickname edit response. Success posts the requested nickname, and failures fall into
 * three cases checked in order. A duplicate nickname shows a message dialog from a string
 * resource, an invalid token opens the relogin dialog, and any other code shows the server message
 * as a toast. The loading dialog is dismissed when the stream ends, but only while the activity is
 * neither destroyed nor finishing.
 */
package app.user.profile;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.payment.AppUtils;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import com.chat.tump.busa.R;

/**
 * 昵称更新Observer，用于更新用户昵称。
 */
public final class NicknameUpdateObserver extends io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>> {

    public final MutableLiveData<String> nicknameLiveData;
    public final String nickname;
    public final Activity activity;
    public final LoadingDialog dialog;

    public NicknameUpdateObserver(MutableLiveData<String> nicknameLiveData,
                                  String nickname,
                                  Activity activity,
                                  LoadingDialog dialog) {
        this.nicknameLiveData = nicknameLiveData;
        this.nickname = nickname;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onNext(UsHttpBase<Boolean> t) {
        if (t.usRespOk()) {
            nicknameLiveData.postValue(nickname);
        } else {
            // Checked before the token case, and each special case returns, so at most one prompt
            // is shown per response.
            if (t.getCode() == UsErrorCodeEnum.DUPLICATE_NICKNAME.getCode()) {
                MessageDialog.showMessageRes(activity, R.string.mq);
                return;
            }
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
        // The same guard is repeated in onError so both end paths treat a closing activity alike.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            AppUtils.dismissDialog(dialog);
        }
    }

    @Override
    public void onError(Throwable e) {
        dispose();
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            AppUtils.dismissDialog(dialog);
        }
    }
}
