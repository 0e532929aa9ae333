/*
 * Handles the unblock response by posting the captured user id, but only when the response is OK
 * and its data is true.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.tump.busa.R;

import app.payment.AppUtils;

import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

public final class UnblockObserver extends DisposableObserver<UsHttpBase<Boolean>> {
	public final MutableLiveData<Long> liveData;
	public final long userId;

	public UnblockObserver(final MutableLiveData<Long> liveData, final long userId) {
		this.liveData = liveData;
		this.userId = userId;
	}

	@Override
	public void onNext(final UsHttpBase<Boolean> t) {
		Intrinsics.checkNotNullParameter(t, "t");
		if (t.usRespOk()) {
			// The data must not be null, or the check throws before the cast.
			Object data = t.getData();
			Intrinsics.checkNotNullExpressionValue(data, "t.data");
			if ((Boolean) data) {
				liveData.postValue(userId);
				return;
			}
		}
		// Shown with one fixed string resource, both for a failed response and for an OK response
		// whose data is false.
		AppUtils.showToastRes(R.string.kk);
	}

	@Override
	public void onComplete() {
		dispose();
	}

	@Override
	public void onError(final Throwable e) {
		Intrinsics.checkNotNullParameter(e, "e");
		dispose();
	}
}
