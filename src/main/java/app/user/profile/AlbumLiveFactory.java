package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.user.UsUserAlbumBean;

public final class AlbumLiveFactory extends k.v.d.l_2<MutableLiveData<UsUserAlbumBean>>
        implements k.v.c.a<MutableLiveData<UsUserAlbumBean>> {
    public static final AlbumLiveFactory INSTANCE = new AlbumLiveFactory();

    public AlbumLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<UsUserAlbumBean> d() {
        return new MutableLiveData<>();
    }
}
