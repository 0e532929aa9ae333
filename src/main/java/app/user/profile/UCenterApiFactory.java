/*
 * Builds the user API service from the shared Retrofit instance. BaseRepository's Lazy calls it
 * once per repository and caches the service for later calls.
 */
package app.user.profile;

import app.busa.api.UserApi;
import com.chat.base.busa.usapi.UsRetrofitUtil;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;

public final class UCenterApiFactory extends Lambda<UserApi> implements Function0<UserApi> {
	public static final UCenterApiFactory INSTANCE = new UCenterApiFactory();

	public UCenterApiFactory() {
		super(0);
	}

	@Override
	public final UserApi invoke() {
		Retrofit retrofit = UsRetrofitUtil.getRetrofit();
		return (UserApi) retrofit.create(UserApi.class);
	}
}
