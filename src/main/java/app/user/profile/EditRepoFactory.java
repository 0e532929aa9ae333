package app.user.profile;

public final class EditRepoFactory extends k.v.d.l_2<ProfileEditRepository> implements k.v.c.a<ProfileEditRepository> {
    public static final EditRepoFactory INSTANCE = new EditRepoFactory();

    public EditRepoFactory() {
        super(0);
    }

    @Override
    public final ProfileEditRepository d() {
        return new ProfileEditRepository();
    }
}
