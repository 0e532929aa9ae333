/*
 * Zero-argument function that builds a new BlackListRepository each time it is invoked.
 * BlackListViewModel's Lazy calls it once, so one repository serves each view model.
 */
package app.user.profile;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BlackListRepoFactory extends Lambda<BlackListRepository> implements Function0<BlackListRepository> {
	public static final BlackListRepoFactory INSTANCE = new BlackListRepoFactory();

	public BlackListRepoFactory() {
		super(0);
	}

	@Override
	public final BlackListRepository invoke() {
		return new BlackListRepository();
	}
}
