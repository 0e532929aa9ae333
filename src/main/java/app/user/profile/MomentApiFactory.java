/*
 * Builds the feed API service from the shared Retrofit instance for MomentRepository's Lazy.
 * Unlike the other API factories, it returns null when no Retrofit instance is available. Every
 * MomentRepository method checks for that and returns without sending a request.
 */
package app.user.profile;

import app.busa.api.FeedApi;
import com.chat.base.busa.usapi.UsRetrofitUtil;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;

public final class MomentApiFactory extends Lambda<FeedApi> implements Function0<FeedApi> {
	public static final MomentApiFactory INSTANCE = new MomentApiFactory();

	public MomentApiFactory() {
		super(0);
	}

	@Override
	public final FeedApi invoke() {
		Retrofit retrofit = UsRetrofitUtil.getRetrofit();
		return retrofit == null ? null : (FeedApi) retrofit.create(FeedApi.class);
	}
}
