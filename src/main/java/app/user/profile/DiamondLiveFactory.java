/*
 * Creates the empty holder for diamond flow results; ProfileViewModel builds it lazily as
 * diamondResult, which queryDiamondFlow passes to ProfileEditRepository to fill.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.user.UsDiamondFlowResult;

public final class DiamondLiveFactory extends kotlin.jvm.internal.Lambda<MutableLiveData<UsDiamondFlowResult>>
        implements kotlin.jvm.functions.Function0<MutableLiveData<UsDiamondFlowResult>> {
    public static final DiamondLiveFactory INSTANCE = new DiamondLiveFactory();

    public DiamondLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<UsDiamondFlowResult> invoke() {
        return new MutableLiveData<>();
    }
}
