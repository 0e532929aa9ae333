/*
 * Creates the empty holder for extra user data; ProfileViewModel builds it lazily as extraLive,
 * which loadExtra hands to ProfileEditRepository to fill.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.user.UsUserExtraBean;

public final class ExtraLiveFactory extends kotlin.jvm.internal.Lambda<MutableLiveData<UsUserExtraBean>>
        implements kotlin.jvm.functions.Function0<MutableLiveData<UsUserExtraBean>> {
    public static final ExtraLiveFactory INSTANCE = new ExtraLiveFactory();

    public ExtraLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<UsUserExtraBean> invoke() {
        return new MutableLiveData<>();
    }
}
