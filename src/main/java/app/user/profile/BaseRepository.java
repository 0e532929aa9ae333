/*
 * Gives subclasses two Retrofit API services. Each is built once, on first access, through a Lazy
 * backed by a factory singleton, and then reused by that repository instance.
 */
package app.user.profile;

import app.busa.api.ProfileApi;
import app.busa.api.UserApi;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseRepository {
	public final Lazy uCenterApi = LazyKt.lazy(UCenterApiFactory.INSTANCE);
	public final Lazy userShowApi = LazyKt.lazy(UserShowApiFactory.INSTANCE);

	public final UserApi getUCenterApi() {
		Object value = this.uCenterApi.getValue();
		// Throws if the factory produced null, so callers never receive a null service.
		Intrinsics.checkNotNullExpressionValue(value, "<get-usApiUCenterHttp>(...)");
		return (UserApi) value;
	}

	public final ProfileApi getUserShowApi() {
		Object value = this.userShowApi.getValue();
		Intrinsics.checkNotNullExpressionValue(value, "<get-usApiUserShowHttp>(...)");
		return (ProfileApi) value;
	}
}
