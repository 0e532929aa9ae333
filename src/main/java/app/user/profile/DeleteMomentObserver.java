/*
 * Turns a delete-feed response into an event carrying the id of the deleted item. The id posted is
 * the one given at construction, not anything in the response, so the screen can tell which item
 * to drop. A failure shows the server message. Errors and completion only dispose and post
 * nothing.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.UsHttpBase;

import app.payment.AppUtils;

import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteMomentObserver extends DisposableObserver<UsHttpBase<Boolean>> {
	
	public final MutableLiveData<Long> deleteMoment;
	public final long momentId;

	public DeleteMomentObserver(final MutableLiveData<Long> mutableLiveData, final long afterId) {
		this.deleteMoment = mutableLiveData;
		momentId = afterId;
	}

	@Override
	public void onNext(final UsHttpBase<Boolean> t) {
		Intrinsics.checkNotNullParameter(t, "t");
		if (t.usRespOk()) {
			deleteMoment.postValue(Long.valueOf(momentId));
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
