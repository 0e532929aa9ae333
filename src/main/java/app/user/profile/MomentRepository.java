/*
 * Sends the feed requests: a user's own feeds, a region-based random list, deleting one feed and
 * liking one feed. Each method gets the lazily built feed API and builds a single-request
 * Observable. It moves the work to the IO scheduler and the callbacks to the main thread, retries
 * once and subscribes an observer that writes to LiveData supplied by the caller. Any null along
 * that chain ends the call silently.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.other.UsFeedBean;

import app.busa.api.FeedApi;
import app.payment.UserSession;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MomentRepository {

	/**
	 * Built once, on first use, from MomentApiFactory. It may hold null, which every method below
	 * guards against.
	 */
	public final Lazy momentApi = LazyKt.lazy(MomentApiFactory.INSTANCE);


	public final FeedApi getMomentApi() {
		return (FeedApi) momentApi.getValue();
	}

	/**
	 * afterId is passed straight to the API with a page size of 20. The observer posts the list, a
	 * no-data flag or the loading-done value 1.
	 */
	public final void loadUserFeeds(final long userId, final long afterId, final MutableLiveData<Integer> loadingData, final MutableLiveData<List<UsFeedBean>> listData, final MutableLiveData<Boolean> showNotData) {
		Intrinsics.checkNotNullParameter(loadingData, "loadingData");
		Intrinsics.checkNotNullParameter(listData, "listData");
		Intrinsics.checkNotNullParameter(showNotData, "showNotData");
		FeedApi momentApi = this.getMomentApi();
		if (momentApi == null) return;
		Observable observable = momentApi.fetchPersonalFeeds(userId, afterId, 20).toObservable();
		if (observable == null) return;
		Observable ioThead = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		if (ioThead == null) return;
		// A failed request is sent again once, so the observer sees onError only after two
		// failures.
		Observable retry = ioThead.retry(1L);
		if (retry == null) return;
		retry.subscribe(new UserFeedsObserver(showNotData, listData, loadingData));
	}


	/**
	 * The region comes from the current session's country info, so the session must hold one
	 * before this is called. The page size here is 50.
	 */
	public final void loadNearbyFeeds(final long afterId, final MutableLiveData<Integer> loadingData, final MutableLiveData<List<UsFeedBean>> listData, final MutableLiveData<Boolean> showNotData) {
		Intrinsics.checkNotNullParameter(loadingData, "loadingData");
		Intrinsics.checkNotNullParameter(listData, "listData");
		Intrinsics.checkNotNullParameter(showNotData, "showNotData");

		FeedApi momentApi = this.getMomentApi();
		if (momentApi == null) return;
		// The cast keeps only the low 32 bits of afterId, so only values up to 2147483647 pass
		// unchanged.
		Observable observable = momentApi.fetchRandomFeeds(UserSession.getInstance().getCountryInfo().getRegion(), (int) afterId, 50).toObservable();
		if (observable == null) return;
		Observable ioThead = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		if (ioThead == null) return;
		Observable retry = ioThead.retry(1L);
		if (retry == null) return;
		retry.subscribe(new NearbyFeedsObserver(showNotData, listData, loadingData));
	}


	/**
	 * On success the observer posts momentId itself, letting the caller remove that item without
	 * reading the response.
	 */
	public final void deleteMoment(final long momentId, final MutableLiveData<Long> momentDeleted) {
		FeedApi momentApi;
		Intrinsics.checkNotNullParameter(momentDeleted, "deleteMoment");
		momentApi = this.getMomentApi();
		if (momentApi == null) return;
		Observable observable = momentApi.deleteFeed(momentId).toObservable();
		if (observable == null) return;
		Observable ioThead = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		if (ioThead == null) return;
		Observable retry = ioThead.retry(1L);
		if (retry == null) return;
		retry.subscribe(new DeleteMomentObserver(momentDeleted, momentId));
	}

	/**
	 * Likes follow the same path as delete, posting momentId to momentLiked on success.
	 */
	public final void likeMoment(final long momentId, final MutableLiveData<Long> momentLiked) {
		FeedApi momentApi;
		Intrinsics.checkNotNullParameter(momentLiked, "likeMoment");
		momentApi = this.getMomentApi();
		if (momentApi == null) return;
		Observable observable = momentApi.likeFeed(momentId).toObservable();
		if (observable == null) return;
		Observable ioThead = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		if (ioThead == null) return;
		Observable retry = ioThead.retry(1L);
		if (retry == null) return;
		retry.subscribe(new LikeMomentObserver(momentLiked, momentId));
	}
}
