package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.home.UsUserShow;

import java.util.List;

public final class UsersLiveFactory extends k.v.d.l_2<MutableLiveData<List<? extends UsUserShow>>>
        implements k.v.c.a<MutableLiveData<List<? extends UsUserShow>>> {
    public static final UsersLiveFactory INSTANCE = new UsersLiveFactory();

    public UsersLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<List<? extends UsUserShow>> d() {
        return new MutableLiveData<>();
    }
}
