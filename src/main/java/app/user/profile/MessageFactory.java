package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class MessageFactory extends k.v.d.l_2<MutableLiveData<String>> implements k.v.c.a<MutableLiveData<String>> {
    public static final MessageFactory INSTANCE = new MessageFactory();

    public MessageFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<String> d() {
        return new MutableLiveData<>();
    }
}
