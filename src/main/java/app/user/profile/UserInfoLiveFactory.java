/*
 * Creates an empty MutableLiveData for one user's info, the lazy initializer of
 * RegionUsersViewModel's userInfoLive, which loadUserById asks the repository to fill.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.user.UsUserInfo;

public final class UserInfoLiveFactory extends kotlin.jvm.internal.Lambda<MutableLiveData<UsUserInfo>> implements kotlin.jvm.functions.Function0<MutableLiveData<UsUserInfo>> {
    public static final UserInfoLiveFactory INSTANCE = new UserInfoLiveFactory();

    public UserInfoLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<UsUserInfo> invoke() {
        return new MutableLiveData<>();
    }
}
