package app.user.profile;

import com.chat.base.busa.usbean.user.UsUserInfo;

import app.payment.UserSession;

public final class UserInfoFactory extends k.v.d.l_2<UsUserInfo> implements k.v.c.a<UsUserInfo> {
    public static final UserInfoFactory INSTANCE = new UserInfoFactory();

    public UserInfoFactory() {
        super(0);
    }

    @Override
    public final UsUserInfo d() {
        return UserSession.getInstance().getUserInfo();
    }
}
