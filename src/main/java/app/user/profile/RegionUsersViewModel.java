/*
 * Lists users for a region page by page and looks up single users by id, passing the repository
 * the holders to fill. It inherits loading, errorCode and message from BaseStateViewModel; region
 * listing drives the loading flag, while lookup by id reports failures through errorCode.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.home.UsUserShow;
import com.chat.base.busa.usbean.user.UsUserInfo;

import java.util.List;

public final class RegionUsersViewModel extends BaseStateViewModel {
    public final kotlin.Lazy regionRepo = kotlin.LazyKt.lazy(RegionRepoFactory.INSTANCE);
    public final kotlin.Lazy usersLive = kotlin.LazyKt.lazy(UsersLiveFactory.INSTANCE);
    public final kotlin.Lazy countLive = kotlin.LazyKt.lazy(RegionCountFactory.INSTANCE);
    public final kotlin.Lazy userInfoLive = kotlin.LazyKt.lazy(UserInfoLiveFactory.INSTANCE);

    public final MutableLiveData<List<UsUserShow>> getUsersLive() {
        return (MutableLiveData) this.usersLive.getValue();
    }

    public final MutableLiveData<Integer> getCountLive() {
        return (MutableLiveData) this.countLive.getValue();
    }

    public final RegionUserRepository getRegionRepo() {
        return (RegionUserRepository) this.regionRepo.getValue();
    }

    public final MutableLiveData<UsUserInfo> getUserInfoLive() {
        return (MutableLiveData) this.userInfoLive.getValue();
    }

    public final void loadUsersByRegion(String region, int page) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(region, "region");
        // The total count and the page of users arrive in separate holders, so observers of one
        // cannot assume the other has already changed.
        getRegionRepo().fetchUsersByRegion(region, page, getCountLive(), getUsersLive(), getLoading());
    }

    public final void loadUserById(long userId) {
        getRegionRepo().fetchUserById(userId, getUserInfoLive(), getErrorCode());
    }
}
