/*
 * Creates the empty MutableLiveData<Boolean> behind BaseStateViewModel's loading flag; until a
 * repository sets it, getValue returns null rather than false.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class LoadingFlagFactory extends kotlin.jvm.internal.Lambda<MutableLiveData<Boolean>> implements kotlin.jvm.functions.Function0<MutableLiveData<Boolean>> {
    public static final LoadingFlagFactory INSTANCE = new LoadingFlagFactory();

    public LoadingFlagFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
