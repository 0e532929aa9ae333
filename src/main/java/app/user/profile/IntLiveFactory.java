/*
 * Creates the empty MutableLiveData<Integer> behind ProfileViewModel's resultCode, which
 * requestAlbum passes to the album repository together with the album holder.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class IntLiveFactory extends kotlin.jvm.internal.Lambda<MutableLiveData<Integer>> implements kotlin.jvm.functions.Function0<MutableLiveData<Integer>> {
    public static final IntLiveFactory INSTANCE = new IntLiveFactory();

    public IntLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> invoke() {
        return new MutableLiveData<>();
    }
}
