package app.user.profile;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared loading, error code and message holders for subclasses, which pass them into repository
 * calls as needed.
 */
public abstract class BaseStateViewModel extends ViewModel {
    public final k.e_2 loading = k.f_2.a(LoadingFlagFactory.INSTANCE);
    public final k.e_2 errorCode = k.f_2.a(ErrorCodeFactory.INSTANCE);
    public final k.e_2 message = k.f_2.a(MessageFactory.INSTANCE);

    public final MutableLiveData<Boolean> getLoading() {
        return (MutableLiveData) this.loading.getValue();
    }

    public final MutableLiveData<Integer> getErrorCode() {
        return (MutableLiveData) this.errorCode.getValue();
    }

    public final MutableLiveData<String> getMessage() {
        return (MutableLiveData) this.message.getValue();
    }
}
