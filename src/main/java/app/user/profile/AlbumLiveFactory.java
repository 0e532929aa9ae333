/*
 * Creates the empty holder for album data; ProfileViewModel builds it lazily as albumLive, and
 * requestAlbum passes it to AlbumRepository to fill with results.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.user.UsUserAlbumBean;

public final class AlbumLiveFactory extends kotlin.jvm.internal.Lambda<MutableLiveData<UsUserAlbumBean>>
        implements kotlin.jvm.functions.Function0<MutableLiveData<UsUserAlbumBean>> {
    public static final AlbumLiveFactory INSTANCE = new AlbumLiveFactory();

    public AlbumLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<UsUserAlbumBean> invoke() {
        return new MutableLiveData<>();
    }
}
