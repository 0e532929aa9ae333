/*
 * Decrypts the user extra response into a UsUserExtraBean and posts it only when the response is
 * OK and decryption yields a non-null bean. Non-OK responses and errors post nothing, so observers
 * of the LiveData keep their previous value.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import app.payment.AesUtils;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.user.UsUserExtraBean;

/**
 * 用户补充信息获取Observer。
 */
public final class UserExtraObserver extends io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>> {

    public final MutableLiveData<UsUserExtraBean> extraLiveData;

    public UserExtraObserver(MutableLiveData<UsUserExtraBean> extraLiveData) {
        this.extraLiveData = extraLiveData;
    }

    @Override
    public void onNext(UsHttpBase<String> t) {
        if (t.usRespOk()) {
            UsUserExtraBean extraBean = AesUtils.decryptJson(t.getData(), UsUserExtraBean.class);
            if (extraBean == null) return;
            extraLiveData.postValue(extraBean);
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
