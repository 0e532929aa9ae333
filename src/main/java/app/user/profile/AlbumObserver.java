/*
 * Receives the album response as an encrypted string, decrypts it into an album bean and posts it
 * to the caller's LiveData. The other two LiveData signal that a load round finished and that the
 * loading UI can be hidden.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.user.UsUserAlbumBean;

import app.payment.AesUtils;
import app.payment.AppUtils;

import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumObserver extends DisposableObserver<UsHttpBase<String>> {
	public final MutableLiveData<UsUserAlbumBean> liveData;
	public final MutableLiveData<Integer> notifyBs;
	public final MutableLiveData<Boolean> onHideLoading;

	public AlbumObserver(final MutableLiveData<UsUserAlbumBean> liveData, final MutableLiveData<Integer> notifyBs, final MutableLiveData<Boolean> onHideLoading) {
		this.liveData = liveData;
		this.notifyBs = notifyBs;
		this.onHideLoading = onHideLoading;
	}

	@Override
	public void onNext(final UsHttpBase<String> t) {
		Intrinsics.checkNotNullParameter(t, "t");
		// On success, a null decrypt result returns before notifyBs is posted. A failed response
		// shows the server message and still posts 1.
		if (t.usRespOk()) {
			UsUserAlbumBean result = AesUtils.decryptJson(t.getData(), UsUserAlbumBean.class);
			if (result == null) return;
			liveData.postValue(result);
		} else {
			AppUtils.showToast(t.getMsg());
		}

		notifyBs.postValue(1);
	}

	@Override
	public void onComplete() {
		dispose();
		// Posts false here and in onError. With the repository's retry(2), onError only arrives
		// after the third failed attempt.
		onHideLoading.postValue(false);
	}

	@Override
	public void onError(final Throwable e) {
		Intrinsics.checkNotNullParameter(e, "e");
		dispose();
		onHideLoading.postValue(false);
	}
}
