/*
 * Handles a single-user lookup. An OK response is decrypted into UsUserInfo and posted, while a
 * non-OK response or a stream error posts the string resource R.string.kk to toastLiveData.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import app.payment.AesUtils;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.user.UsUserInfo;
import com.chat.tump.busa.R;

/**
 * 用户信息查询Observer，用于搜索用户。
 */
public final class UserInfoObserver extends io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>> {

    public final MutableLiveData<UsUserInfo> userInfoLiveData;
    public final MutableLiveData<Integer> toastLiveData;

    public UserInfoObserver(MutableLiveData<UsUserInfo> userInfoLiveData,
                            MutableLiveData<Integer> toastLiveData) {
        this.userInfoLiveData = userInfoLiveData;
        this.toastLiveData = toastLiveData;
    }

    @Override
    public void onNext(UsHttpBase<String> t) {
        if (t.usRespOk()) {
            UsUserInfo userInfo = AesUtils.decryptJson(t.getData(), UsUserInfo.class);
            // A null result after decryption posts neither the user nor the toast, so no feedback
            // is sent for that case.
            if (userInfo == null) return;
            userInfoLiveData.postValue(userInfo);
        } else {
            toastLiveData.postValue(R.string.kk);
        }
    }

    @Override
    public void onComplete() {
        dispose();
    }

    @Override
    public void onError(Throwable e) {
        dispose();
        toastLiveData.postValue(R.string.kk);
    }
}
