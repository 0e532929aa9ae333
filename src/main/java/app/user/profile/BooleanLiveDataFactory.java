/*
 * Zero-argument function returning a new empty Boolean MutableLiveData per call.
 * BlackListViewModel uses it as the lazy initializer of its hide-loading signal, so it runs once
 * per view model.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BooleanLiveDataFactory extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
	public static final BooleanLiveDataFactory INSTANCE = new BooleanLiveDataFactory();

	public BooleanLiveDataFactory() {
		super(0);
	}

	@Override
	public final MutableLiveData<Boolean> invoke() {
		return new MutableLiveData<>();
	}
}
