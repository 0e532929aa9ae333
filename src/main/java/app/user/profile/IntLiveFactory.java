package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class IntLiveFactory extends k.v.d.l_2<MutableLiveData<Integer>> implements k.v.c.a<MutableLiveData<Integer>> {
    public static final IntLiveFactory INSTANCE = new IntLiveFactory();

    public IntLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> d() {
        return new MutableLiveData<>();
    }
}
