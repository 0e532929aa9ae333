/*
 * Zero-argument function creating an empty MutableLiveData for the block list result. It is the
 * initializer of BlackListViewModel's Lazy, so the LiveData exists only from its first access and
 * is then shared by every caller of that view model.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.user.UsBlackListResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BlackListResultLiveDataFactory extends Lambda<MutableLiveData<UsBlackListResult>>
		implements Function0<MutableLiveData<UsBlackListResult>> {
	public static final BlackListResultLiveDataFactory INSTANCE = new BlackListResultLiveDataFactory();

	public BlackListResultLiveDataFactory() {
		super(0);
	}

	@Override
	public final MutableLiveData<UsBlackListResult> invoke() {
		return new MutableLiveData<>();
	}
}
