/*
 * Returns a new MutableLiveData<Long> with no initial value; a holder built from it reads null
 * until a value is set.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class LongLiveFactory extends kotlin.jvm.internal.Lambda<MutableLiveData<Long>> implements kotlin.jvm.functions.Function0<MutableLiveData<Long>> {
    public static final LongLiveFactory INSTANCE = new LongLiveFactory();

    public LongLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Long> invoke() {
        return new MutableLiveData<>();
    }
}
