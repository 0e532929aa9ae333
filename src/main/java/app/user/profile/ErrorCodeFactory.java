package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class ErrorCodeFactory extends k.v.d.l_2<MutableLiveData<Integer>> implements k.v.c.a<MutableLiveData<Integer>> {
    public static final ErrorCodeFactory INSTANCE = new ErrorCodeFactory();

    public ErrorCodeFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> d() {
        return new MutableLiveData<>();
    }
}
