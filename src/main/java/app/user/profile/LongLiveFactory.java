package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class LongLiveFactory extends k.v.d.l_2<MutableLiveData<Long>> implements k.v.c.a<MutableLiveData<Long>> {
    public static final LongLiveFactory INSTANCE = new LongLiveFactory();

    public LongLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Long> d() {
        return new MutableLiveData<>();
    }
}
