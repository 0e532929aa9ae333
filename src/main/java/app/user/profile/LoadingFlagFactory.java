package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class LoadingFlagFactory extends k.v.d.l_2<MutableLiveData<Boolean>> implements k.v.c.a<MutableLiveData<Boolean>> {
    public static final LoadingFlagFactory INSTANCE = new LoadingFlagFactory();

    public LoadingFlagFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> d() {
        return new MutableLiveData<>();
    }
}
