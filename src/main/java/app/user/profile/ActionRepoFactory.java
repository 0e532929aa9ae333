package app.user.profile;

public final class ActionRepoFactory extends k.v.d.l_2<AlbumRepository> implements k.v.c.a<AlbumRepository> {
    public static final ActionRepoFactory INSTANCE = new ActionRepoFactory();

    public ActionRepoFactory() {
        super(0);
    }

    @Override
    public final AlbumRepository d() {
        return new AlbumRepository();
    }
}
