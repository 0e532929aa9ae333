/*
 * Handles one page of diamond flow records. The response data is an encrypted string that is
 * decrypted and parsed into a UsDiamondFlowResult, then posted to flowLiveData. Errors show either
 * the relogin dialog for an invalid token or a toast with the server message. hideLoadingLiveData
 * receives TRUE when the stream ends either way, so the caller can stop its loading indicator.
 */
package app.user.profile;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import app.dialog.MessageDialog;
import app.payment.AppUtils;
import app.payment.AesUtils;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import com.chat.base.busa.usbean.user.UsDiamondFlowResult;

/**
 * 钻石流水获取Observer，用于获取用户钻石流水记录。
 */
public final class DiamondFlowObserver extends io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>> {

    public final MutableLiveData<UsDiamondFlowResult> flowLiveData;
    public final Activity activity;
    public final MutableLiveData<Boolean> hideLoadingLiveData;

    public DiamondFlowObserver(MutableLiveData<UsDiamondFlowResult> flowLiveData,
                               Activity activity,
                               MutableLiveData<Boolean> hideLoadingLiveData) {
        this.flowLiveData = flowLiveData;
        this.activity = activity;
        this.hideLoadingLiveData = hideLoadingLiveData;
    }

    @Override
    public void onNext(UsHttpBase<String> t) {
        if (t.usRespOk()) {
            UsDiamondFlowResult result = AesUtils.decryptJson(t.getData(), UsDiamondFlowResult.class);
            // A payload that decrypts to null posts nothing, but the loading flag is still cleared
            // later by onComplete.
            if (result == null) return;
            flowLiveData.postValue(result);
        } else {
            if (t.getCode() == UsErrorCodeEnum.TOKEN_INVALID.getCode()) {
                MessageDialog.showRelogin(activity);
            } else {
                AppUtils.showToast(t.getMsg());
            }
        }
    }

    @Override
    public void onComplete() {
        dispose();
        hideLoadingLiveData.postValue(Boolean.TRUE);
    }

    @Override
    public void onError(Throwable e) {
        dispose();
        hideLoadingLiveData.postValue(Boolean.TRUE);
    }
}
