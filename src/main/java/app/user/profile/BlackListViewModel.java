/*
 * Holds the block list screen's state and forwards user actions to a BlackListRepository. Each
 * LiveData and the repository are created on first access and kept for the view model's lifetime,
 * so observers attached before or after a load see the same objects. loadBlackList fills the
 * result and hide-loading LiveData. unblockUser posts the removed user's id to the block-id
 * LiveData on success.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chat.base.busa.usbean.user.UsBlackListResult;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class BlackListViewModel extends ViewModel {
	public final Lazy userBlackListResult = LazyKt.lazy(BlackListResultLiveDataFactory.INSTANCE);
	public final Lazy hideLoading = LazyKt.lazy(BooleanLiveDataFactory.INSTANCE);
	public final Lazy blockUserId = LazyKt.lazy(LongLiveDataFactory.INSTANCE);
	public final Lazy repository = LazyKt.lazy(BlackListRepoFactory.INSTANCE);

	public final MutableLiveData<UsBlackListResult> getBlackListResult() {
		return (MutableLiveData<UsBlackListResult>) userBlackListResult.getValue();
	}

	public final MutableLiveData<Boolean> getHideLoading() {
		return (MutableLiveData<Boolean>) hideLoading.getValue();
	}

	public final MutableLiveData<Long> getBlockUserId() {
		return (MutableLiveData<Long>) blockUserId.getValue();
	}

	public final BlackListRepository getRepository() {
		return (BlackListRepository) repository.getValue();
	}

	public final void loadBlackList() {
		getRepository().loadBlackList(getBlackListResult(), getHideLoading());
	}

	public final void unblockUser(final long userId) {
		getRepository().unblockUser(userId, getBlockUserId());
	}
}
