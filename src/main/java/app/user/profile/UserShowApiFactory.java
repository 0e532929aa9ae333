/*
 * Creates the profile API service from the shared Retrofit instance each time it is invoked.
 * BaseRepository wraps it in a Lazy, so each repository builds the service once and all its album
 * and block list calls reuse it.
 */
package app.user.profile;

import app.busa.api.ProfileApi;
import com.chat.base.busa.usapi.UsRetrofitUtil;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;

public final class UserShowApiFactory extends Lambda<ProfileApi> implements Function0<ProfileApi> {
	public static final UserShowApiFactory INSTANCE = new UserShowApiFactory();

	public UserShowApiFactory() {
		super(0);
	}

	@Override
	public final ProfileApi invoke() {
		Retrofit retrofit = UsRetrofitUtil.getRetrofit();
		return (ProfileApi) retrofit.create(ProfileApi.class);
	}
}
