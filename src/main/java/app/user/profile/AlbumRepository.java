/*
 * Starts the album fetch for one user and hands the result to AlbumObserver, which fills the three
 * LiveData passed in. The request runs on the IO scheduler and its callbacks run on the main
 * thread.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.user.UsUserAlbumBean;
import com.chat.base.busa.usbean.user.UsUserMedia;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumRepository extends BaseRepository {
	public final void loadAlbum(final long userId, final MutableLiveData<UsUserAlbumBean> liveData, final MutableLiveData<Integer> notifyBs, final MutableLiveData<Boolean> onHideLoading) {
		Intrinsics.checkNotNullParameter(liveData, "liveData");
		Intrinsics.checkNotNullParameter(notifyBs, "notifyBs");
		Intrinsics.checkNotNullParameter(onHideLoading, "onHideLoading");
		// The shared static URL list is emptied before the request is sent, and it stays emptied
		// even if the request later fails.
		UsUserMedia.globalResUrls.clear();
		Observable<UsHttpBase<String>> observe = getUserShowApi().fetchAlbum(userId,0L, 20).toObservable().subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread());
		if (observe != null) {
			// retry(2) resubscribes after an error up to twice, so the request is tried at most
			// three times before onError reaches the observer.
			Observable<UsHttpBase<String>> retry = observe.retry(2L);
			if (retry != null) {
				retry.subscribe(new AlbumObserver(liveData, notifyBs, onHideLoading));
			}
		}

	}
}
