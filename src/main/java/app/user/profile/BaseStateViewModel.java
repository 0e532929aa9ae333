/*
 * Base ViewModel that gives subclasses three shared state holders: a loading flag, an integer
 * error code and a text message. Each is built on its first getter call and then reused.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public abstract class BaseStateViewModel extends ViewModel {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still get a single holder.
     */
    public final kotlin.Lazy loading = kotlin.LazyKt.lazy(LoadingFlagFactory.INSTANCE);
    public final kotlin.Lazy errorCode = kotlin.LazyKt.lazy(ErrorCodeFactory.INSTANCE);
    public final kotlin.Lazy message = kotlin.LazyKt.lazy(MessageFactory.INSTANCE);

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
