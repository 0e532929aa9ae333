/*
 * Creates the empty MutableLiveData<Integer> behind BaseStateViewModel's errorCode; no value is
 * set until a repository reports one, so observers at first see nothing.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class ErrorCodeFactory extends kotlin.jvm.internal.Lambda<MutableLiveData<Integer>> implements kotlin.jvm.functions.Function0<MutableLiveData<Integer>> {
    public static final ErrorCodeFactory INSTANCE = new ErrorCodeFactory();

    public ErrorCodeFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> invoke() {
        return new MutableLiveData<>();
    }
}
