/*
 * Delivers the block list response to a LiveData and signals the end of loading. On success the
 * response data is posted as is, with no decryption. Otherwise a fixed string resource is shown as
 * a toast and nothing is posted.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.user.UsBlackListResult;
import com.chat.tump.busa.R;

import app.payment.AppUtils;

import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

public final class BlackListObserver extends DisposableObserver<UsHttpBase<UsBlackListResult>> {
	public final MutableLiveData<UsBlackListResult> liveData;
	public final MutableLiveData<Boolean> onHideLoading;

	public BlackListObserver(final MutableLiveData<UsBlackListResult> liveData, final MutableLiveData<Boolean> onHideLoading) {
		this.liveData = liveData;
		this.onHideLoading = onHideLoading;
	}

	@Override
	public void onNext(final UsHttpBase<UsBlackListResult> t) {
		Intrinsics.checkNotNullParameter(t, "t");
		if (t.usRespOk()) {
			liveData.postValue(t.getData());
		} else {
			AppUtils.showToastRes(R.string.kk);
		}
	}

	@Override
	public void onComplete() {
		dispose();
		// Posts true on both completion and error, so the hide signal fires once the stream ends
		// either way.
		onHideLoading.postValue(true);
	}

	@Override
	public void onError(final Throwable e) {
		Intrinsics.checkNotNullParameter(e, "e");
		dispose();
		onHideLoading.postValue(true);
	}
}
