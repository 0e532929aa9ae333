package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import com.chat.base.busa.usbean.user.UsDiamondFlowResult;

public final class DiamondLiveFactory extends k.v.d.l_2<MutableLiveData<UsDiamondFlowResult>>
        implements k.v.c.a<MutableLiveData<UsDiamondFlowResult>> {
    public static final DiamondLiveFactory INSTANCE = new DiamondLiveFactory();

    public DiamondLiveFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<UsDiamondFlowResult> d() {
        return new MutableLiveData<>();
    }
}
