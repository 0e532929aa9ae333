package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.user.UsUserInfo;

public final class UserInfoLiveFactory extends k.v.d.l_2<MutableLiveData<UsUserInfo>> implements k.v.c.a<MutableLiveData<UsUserInfo>> {
    public static final UserInfoLiveFactory INSTANCE = new UserInfoLiveFactory();

    public UserInfoLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<UsUserInfo> d() {
        return new MutableLiveData<>();
    }
}
