/*
 * Handles the birthday edit response. Success posts the birthday value that was sent to the
 * LiveData. On failure, an invalid token shows the relogin dialog and any other code shows the
 * server message as a toast. The loading dialog is shown by the caller before the request and is
 * dismissed here once the stream ends, whether by completion or error.
 */
package app.user.profile;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.payment.AppUtils;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;

/**
 * 生日更新Observer，用于更新用户生日。
 */
public final class BirthdayUpdateObserver extends io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>> {

    public final MutableLiveData<Long> birthdayLiveData;
    public final long birthday;
    public final Activity activity;
    public final LoadingDialog dialog;

    public BirthdayUpdateObserver(MutableLiveData<Long> birthdayLiveData,
                                  long birthday,
                                  Activity activity,
                                  LoadingDialog dialog) {
        this.birthdayLiveData = birthdayLiveData;
        this.birthday = birthday;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onNext(UsHttpBase<Boolean> t) {
        if (t.usRespOk()) {
            birthdayLiveData.postValue(birthday);
        } else {
            if (t.getCode() == UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                MessageDialog.showRelogin(activity);
                return;
            }
            AppUtils.showToast(t.getMsg());
        }
    }

    /**
     * With retry upstream, this runs only after a successful emission, so the dialog stays up
     * until onNext has handled the result.
     */
    @Override
    public void onComplete() {
        dispose();
        AppUtils.dismissDialog(dialog);
    }

    @Override
    public void onError(Throwable e) {
        dispose();
        AppUtils.dismissDialog(dialog);
    }
}
