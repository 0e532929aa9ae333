/*
 * Decrypts the random-feed response into a feed result and routes it to one of three LiveData. The
 * item list goes out when there are items. A no-data flag is set when the list is empty or the
 * server reports failure. A loading-done value is posted once the stream ends.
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

public final class NearbyFeedsObserver extends DisposableObserver<UsHttpBase<String>> {
    public final MutableLiveData<Integer> loadingData;
    public final MutableLiveData<List<UsFeedBean>> listData;
    public final MutableLiveData<Boolean> showNotData;

    /**
     * Arguments arrive as showNotData, listData, loadingData, the order the repository passes
     * them, which differs from the field order.
     */
    public NearbyFeedsObserver(final MutableLiveData<Boolean> mutableLiveData, final MutableLiveData<List<UsFeedBean>> mutableLiveData2, final MutableLiveData<Integer> mutableLiveData3) {
        listData = mutableLiveData2;
        showNotData = mutableLiveData;

        loadingData = mutableLiveData3;
    }

    @Override
    public void onNext(final UsHttpBase<String> t) {
        Intrinsics.checkNotNullParameter(t, "t");
        if (t.usRespOk()) {
            UsFeedResult result = AesUtils.decryptJson(t.getData(), UsFeedResult.class);
            // A null decrypt result returns without posting anything, so only loadingData fires
            // for that response.
            if (result == null) return;
            List<UsFeedBean> items = result.getFeeds();
            if (!AppUtils.isListEmpty(items)) {
                listData.postValue(items);
                return;
            }
        } else {
            AppUtils.showToast(t.getMsg());
        }

        // Reached for an empty item list, and for a failed response after its toast. The list
        // LiveData is left unchanged.
        showNotData.postValue(true);
    }

    @Override
    public void onComplete() {
        dispose();
        // 1 is posted on completion and on error alike, so the loading indicator ends whether or
        // not data arrived.
        loadingData.postValue(1);
    }

    @Override
    public void onError(final Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        dispose();
        loadingData.postValue(1);
    }
}
