package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class BooleanLiveFactory extends k.v.d.l_2<MutableLiveData<Boolean>> implements k.v.c.a<MutableLiveData<Boolean>> {
    public static final BooleanLiveFactory INSTANCE = new BooleanLiveFactory();

    public BooleanLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> d() {
        return new MutableLiveData<>();
    }
}
