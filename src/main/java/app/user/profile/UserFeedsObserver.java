/*
 * Decrypts a user's feed page and posts it. Items go to listData, and an empty page or failed
 * response sets showNotData to true after any toast. loadingData receives 1 when the stream
 * completes or fails. The logic matches NearbyFeedsObserver; the two differ only in which request
 * feeds them.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.other.UsFeedBean;
import com.chat.base.busa.usbean.other.UsFeedResult;

import app.payment.AesUtils;
import app.payment.AppUtils;

import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class UserFeedsObserver extends DisposableObserver<UsHttpBase<String>> {

    public final MutableLiveData<Boolean> showNotData;
    public final MutableLiveData<List<UsFeedBean>> listData;
    public final MutableLiveData<Integer> loadingData;

    /**
     * The argument order is no-data flag, list, then loading signal, matching the call in
     * MomentRepository.loadUserFeeds.
     */
    public UserFeedsObserver(final MutableLiveData<Boolean> mutableLiveData,
                             final MutableLiveData<List<UsFeedBean>> mutableLiveData2, final MutableLiveData<Integer> mutableLiveData3) {
        showNotData = mutableLiveData;
        listData = mutableLiveData2;
        loadingData = mutableLiveData3;
    }

    @Override
    public void onNext(final UsHttpBase<String> t) {
        Intrinsics.checkNotNullParameter(t, "t");
        if (t.usRespOk()) {
            UsFeedResult result = AesUtils.decryptJson(t.getData(), UsFeedResult.class);
            // A response that decrypts to null ends here, so neither the list nor the no-data flag
            // changes for it.
            if (result == null) return;
            List<UsFeedBean> items = result.getFeeds();
            // When items are present, the list is posted and the method returns before reaching
            // the no-data flag.
            if (!AppUtils.isListEmpty(items)) {
                listData.postValue(items);
                return;
            }
        } else {
            AppUtils.showToast(t.getMsg());
        }

        showNotData.postValue(true);
    }

    @Override
    public void onComplete() {
        dispose();
        // Posted on both completion and error, so the loading state always ends once the single
        // request finishes.
        loadingData.postValue(1);
    }

    @Override
    public void onError(final Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        dispose();
        loadingData.postValue(1);
    }
}
