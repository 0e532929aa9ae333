package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import app.busa.api.ProfileApi;
import app.busa.api.UserApi;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.home.UsUserShow;
import com.chat.base.busa.usbean.user.UsUserInfo;

import java.util.List;

import k.a0.n_2;

import r.u;

/**
 * 区域用户列表与用户查询数据仓库
 */
public final class RegionUserRepository {

    /**
     * 加载区域用户列表
     */
    public final void loadUserShows(String region, int currentPage, MutableLiveData<Integer> loadingData, MutableLiveData<List<UsUserShow>> listData, MutableLiveData<Boolean> showNotData) {
        // Each step below is null-checked. If any step yields null, the request is never sent and
        // none of the three LiveData values is posted, so loadingData stays as it was.
        u retrofit = UsRetrofitUtil.getRetrofit();
        if (retrofit != null) {
            ProfileApi profileApi = retrofit.b(ProfileApi.class);
            if (profileApi != null) {
                // Requests 20 users per page. When n_2.y holds for region and "id", the literal
                // "id" is sent instead of region; the observer still gets the unmodified region
                // for its cache check.
                i.b.f_2<UsHttpBase<String>> fetchAnchors = profileApi.fetchAnchors(n_2.y(region, "id", false, 2, null) ? "id" : region, currentPage, 20);
                if (fetchAnchors != null) {
                    i.b.f_2<UsHttpBase<String>> scheduled = fetchAnchors.q(i.b.r.a.b());
                    if (scheduled != null) {
                        i.b.f_2<UsHttpBase<String>> observed = scheduled.g(i.b.k.b.a.a());
                        if (observed != null) {
                            i.b.f_2<UsHttpBase<String>> request = observed.i(2L);
                            if (request != null) {
                                request.a(new UserShowListObserver(listData, currentPage, region, showNotData, loadingData));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up one user by id. Results and failures reach the caller only through searchUserInfo
     * and toastInt, and neither is posted if any step below yields null.
     */
    public final void loadUserInfo(long userId, MutableLiveData<UsUserInfo> searchUserInfo, MutableLiveData<Integer> toastInt) {
        u retrofit = UsRetrofitUtil.getRetrofit();
        if (retrofit != null) {
            UserApi userApi = retrofit.b(UserApi.class);
            if (userApi != null) {
                i.b.f_2<UsHttpBase<String>> searchAnchor = userApi.searchAnchor(userId);
                if (searchAnchor != null) {
                    i.b.f_2<UsHttpBase<String>> scheduled = searchAnchor.q(i.b.r.a.b());
                    if (scheduled != null) {
                        i.b.f_2<UsHttpBase<String>> observed = scheduled.g(i.b.k.b.a.a());
                        if (observed != null) {
                            i.b.f_2<UsHttpBase<String>> request = observed.i(1L);
                            if (request != null) {
                                request.a(new UserInfoObserver(searchUserInfo, toastInt));
                            }
                        }
                    }
                }
            }
        }
    }
}
