/*
 * Handles the intro edit response by posting the intro text that was sent to introLiveData on
 * success. On failure, an invalid token opens the relogin dialog and any other code shows the
 * server message as a toast. The LoadingDialog created and shown by the repository is dismissed
 * here on completion or error, so each request closes its own dialog.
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
 * 个人简介更新Observer，用于更新用户个人简介。
 */
public final class IntroUpdateObserver extends io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>> {

    public final MutableLiveData<String> introLiveData;
    public final String intro;
    public final Activity activity;
    public final LoadingDialog dialog;

    public IntroUpdateObserver(MutableLiveData<String> introLiveData,
                               String intro,
                               Activity activity,
                               LoadingDialog dialog) {
        this.introLiveData = introLiveData;
        this.intro = intro;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onNext(UsHttpBase<Boolean> t) {
        if (t.usRespOk()) {
            introLiveData.postValue(intro);
        } else {
            if (t.getCode() == UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                // Returning here skips the generic toast for the token case.
                MessageDialog.showRelogin(activity);
                return;
            }
            AppUtils.showToast(t.getMsg());
        }
    }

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
