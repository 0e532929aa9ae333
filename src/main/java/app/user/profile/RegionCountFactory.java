package app.user.profile;

import androidx.lifecycle.MutableLiveData;

public final class RegionCountFactory extends k.v.d.l_2<MutableLiveData<Integer>> implements k.v.c.a<MutableLiveData<Integer>> {
    public static final RegionCountFactory INSTANCE = new RegionCountFactory();

    public RegionCountFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> d() {
        return new MutableLiveData<>();
    }
}
