/*
 * Returns the user info held by the UserSession singleton at the moment it is invoked;
 * ProfileViewModel's lazy runs it once and keeps that result.
 */
package app.user.profile;

import com.chat.base.busa.usbean.user.UsUserInfo;

import app.payment.UserSession;

public final class UserInfoFactory extends kotlin.jvm.internal.Lambda<UsUserInfo> implements kotlin.jvm.functions.Function0<UsUserInfo> {
    public static final UserInfoFactory INSTANCE = new UserInfoFactory();

    public UserInfoFactory() {
        super(0);
    }

    @Override
    public final UsUserInfo invoke() {
        return UserSession.getInstance().getUserInfo();
    }
}
