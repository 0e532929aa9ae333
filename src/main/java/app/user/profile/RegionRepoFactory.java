package app.user.profile;

public final class RegionRepoFactory extends k.v.d.l_2<RegionUserRepository> implements k.v.c.a<RegionUserRepository> {
    public static final RegionRepoFactory INSTANCE = new RegionRepoFactory();

    public RegionRepoFactory() {
        super(0);
    }

    @Override
    public final RegionUserRepository d() {
        return new RegionUserRepository();
    }
}
