/*
 * Zero-argument function making a new empty Long MutableLiveData each call. BlackListViewModel's
 * Lazy calls it once, giving the single LiveData that carries unblocked user ids.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LongLiveDataFactory extends Lambda<MutableLiveData<Long>> implements Function0<MutableLiveData<Long>> {
	public static final LongLiveDataFactory INSTANCE = new LongLiveDataFactory();

	public LongLiveDataFactory() {
		super(0);
	}

	@Override
	public final MutableLiveData<Long> invoke() {
		return new MutableLiveData<>();
	}
}
