package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.user.UsUserExtraBean;

public final class ExtraLiveFactory extends k.v.d.l_2<MutableLiveData<UsUserExtraBean>>
        implements k.v.c.a<MutableLiveData<UsUserExtraBean>> {
    public static final ExtraLiveFactory INSTANCE = new ExtraLiveFactory();

    public ExtraLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<UsUserExtraBean> d() {
        return new MutableLiveData<>();
    }
}
