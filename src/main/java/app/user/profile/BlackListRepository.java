/*
 * Issues the block list requests: loading the list and removing one user from it. Each request
 * runs on the IO scheduler, delivers to the main thread, is retried once on error and is handled
 * by a dedicated observer that writes into LiveData owned by the caller.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.user.UsBlackListResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class BlackListRepository extends BaseRepository {
	public final void unblockUser(final long userId, final MutableLiveData<Long> mutableLiveData) {
		Observable retry;
		Intrinsics.checkNotNullParameter(mutableLiveData, "liveData");
		// The constant 1 is sent as the second argument of updateBlackList on every call. The
		// observer then posts userId to the LiveData only if the server answers true.
		Observable observe = this.getUserShowApi().updateBlackList(userId, 1).toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

		// retry(1) allows at most two attempts. If either null guard fails, nothing is subscribed
		// and no LiveData is ever posted.
		if (observe != null && (retry = observe.retry(1L)) != null) {
			retry.subscribe(new UnblockObserver(mutableLiveData, userId));
		}
	}

	public final void loadBlackList(final MutableLiveData<UsBlackListResult> liveData, final MutableLiveData<Boolean> onHideLoading) {
		Observable retry;
		Intrinsics.checkNotNullParameter(liveData, "liveData");
		Intrinsics.checkNotNullParameter(onHideLoading, "onHideLoading");
		Observable observe = getUserShowApi().loadBlackList().toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

		if (observe == null || (retry = observe.retry(1L)) == null) {
			return;
		}
		retry.subscribe(new BlackListObserver(liveData, onHideLoading));
	}
}
