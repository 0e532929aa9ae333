package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class StringLiveFactory extends k.v.d.l_2<MutableLiveData<String>> implements k.v.c.a<MutableLiveData<String>> {
    public static final StringLiveFactory INSTANCE = new StringLiveFactory();

    public StringLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<String> d() {
        return new MutableLiveData<>();
    }
}
