/*
 * Creates an empty MutableLiveData<String>; ProfileViewModel uses it as the lazy initializer for
 * textLive, which the avatar, intro and nickname updates share.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class StringLiveFactory extends kotlin.jvm.internal.Lambda<MutableLiveData<String>> implements kotlin.jvm.functions.Function0<MutableLiveData<String>> {
    public static final StringLiveFactory INSTANCE = new StringLiveFactory();

    public StringLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<String> invoke() {
        return new MutableLiveData<>();
    }
}
