/*
 * Creates the empty MutableLiveData<String> behind BaseStateViewModel's message holder, which is
 * built only when getMessage is first called.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class MessageFactory extends kotlin.jvm.internal.Lambda<MutableLiveData<String>> implements kotlin.jvm.functions.Function0<MutableLiveData<String>> {
    public static final MessageFactory INSTANCE = new MessageFactory();

    public MessageFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<String> invoke() {
        return new MutableLiveData<>();
    }
}
