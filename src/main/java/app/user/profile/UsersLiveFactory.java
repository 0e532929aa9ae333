/*
 * Creates an empty MutableLiveData holding a wildcard-typed list of UsUserShow; it backs
 * RegionUsersViewModel's usersLive, which getUsersLive returns as
 * MutableLiveData<List<UsUserShow>> through a raw cast.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.home.UsUserShow;

import java.util.List;

public final class UsersLiveFactory extends kotlin.jvm.internal.Lambda<MutableLiveData<List<? extends UsUserShow>>>
        implements kotlin.jvm.functions.Function0<MutableLiveData<List<? extends UsUserShow>>> {
    public static final UsersLiveFactory INSTANCE = new UsersLiveFactory();

    public UsersLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<List<? extends UsUserShow>> invoke() {
        return new MutableLiveData<>();
    }
}
