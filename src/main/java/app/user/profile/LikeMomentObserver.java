/*
 * Works like the delete observer but for likes. On success it posts the id captured at
 * construction to the like LiveData, and on failure it shows the server message as a toast.
 * Completion and error only dispose, so a network error posts nothing.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.UsHttpBase;

import app.payment.AppUtils;

import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

public final class LikeMomentObserver extends DisposableObserver<UsHttpBase<Boolean>> {
	public final MutableLiveData<Long> likeMoment;
	public final long momentId;

	public LikeMomentObserver(final MutableLiveData<Long> mutableLiveData, final long afterId) {
		likeMoment = mutableLiveData;
		momentId = afterId;
	}

	@Override
	public void onNext(final UsHttpBase<Boolean> t) {
		Intrinsics.checkNotNullParameter(t, "t");
		if (t.usRespOk()) {
			likeMoment.postValue(Long.valueOf(momentId));
		} else {
			AppUtils.showToast(t.getMsg());
		}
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
