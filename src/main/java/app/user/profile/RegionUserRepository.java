/*
 * Creates Retrofit API services from the shared Retrofit instance to load a page of users for a
 * region and to look up one user by id. Each step of building the request is null-checked; if any
 * step yields null, the method returns without sending anything and without touching the LiveData.
 * Responses are decrypted and delivered by UserShowListObserver and UserInfoObserver, which post
 * to the LiveData passed in.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import app.busa.api.ProfileApi;
import app.busa.api.UserApi;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.home.UsUserShow;
import com.chat.base.busa.usbean.user.UsUserInfo;

import java.util.List;

import kotlin.text.StringsKt;

import retrofit2.Retrofit;

/**
 * 区域用户列表与用户查询数据仓库
 */
public final class RegionUserRepository {

    /**
     * 加载区域用户列表
     */
    public final void fetchUsersByRegion(String region, int currentPage, MutableLiveData<Integer> loadingData, MutableLiveData<List<UsUserShow>> listData, MutableLiveData<Boolean> showNotData) {
        // Service objects are created on every call rather than kept in fields.
        Retrofit retrofit = UsRetrofitUtil.getRetrofit();
        if (retrofit != null) {
            ProfileApi profileApi = retrofit.create(ProfileApi.class);
            if (profileApi != null) {
                // Requests 20 users per page. When region starts with "id" (idm, idi), the literal
                // "id" is sent instead of region; the observer still gets the unmodified region
                // for its cache check.
                io.reactivex.Flowable<UsHttpBase<String>> fetchAnchors = profileApi.fetchAnchors(StringsKt.startsWith(region, "id", false) ? "id" : region, currentPage, 20);
                if (fetchAnchors != null) {
                    io.reactivex.Flowable<UsHttpBase<String>> scheduled = fetchAnchors.subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    if (scheduled != null) {
                        io.reactivex.Flowable<UsHttpBase<String>> observed = scheduled.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                        if (observed != null) {
                            // retry(2) allows two resubscriptions, so up to three attempts happen
                            // before onError; the user lookup below retries only once.
                            io.reactivex.Flowable<UsHttpBase<String>> request = observed.retry(2L);
                            if (request != null) {
                                // currentPage and the original region are passed so the observer
                                // can decide on the empty state and on caching for page 1.
                                request.subscribe(new UserShowListObserver(listData, currentPage, region, showNotData, loadingData));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up a single user by numeric id. A found user goes to searchUserInfo, while a rejected
     * or failed lookup posts a string resource id to toastInt.
     */
    public final void fetchUserById(long userId, MutableLiveData<UsUserInfo> searchUserInfo, MutableLiveData<Integer> toastInt) {
        Retrofit retrofit = UsRetrofitUtil.getRetrofit();
        if (retrofit != null) {
            UserApi userApi = retrofit.create(UserApi.class);
            if (userApi != null) {
                io.reactivex.Flowable<UsHttpBase<String>> searchAnchor = userApi.searchAnchor(userId);
                if (searchAnchor != null) {
                    io.reactivex.Flowable<UsHttpBase<String>> scheduled = searchAnchor.subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    if (scheduled != null) {
                        io.reactivex.Flowable<UsHttpBase<String>> observed = scheduled.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                        if (observed != null) {
                            io.reactivex.Flowable<UsHttpBase<String>> request = observed.retry(1L);
                            if (request != null) {
                                request.subscribe(new UserInfoObserver(searchUserInfo, toastInt));
                            }
                        }
                    }
                }
            }
        }
    }
}
