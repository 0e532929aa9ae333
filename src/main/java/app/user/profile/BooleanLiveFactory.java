/*
 * Zero-argument Kotlin function that returns a new MutableLiveData<Boolean> with no value set, for
 * use through its INSTANCE singleton as a lazy initializer.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class BooleanLiveFactory extends kotlin.jvm.internal.Lambda<MutableLiveData<Boolean>> implements kotlin.jvm.functions.Function0<MutableLiveData<Boolean>> {
    public static final BooleanLiveFactory INSTANCE = new BooleanLiveFactory();

    public BooleanLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
