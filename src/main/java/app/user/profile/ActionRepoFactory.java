/*
 * Creates a new AlbumRepository; ProfileViewModel's lazy runs it once, so requestAlbum reuses one
 * repository for the life of that ViewModel.
 */
package app.user.profile;

public final class ActionRepoFactory extends kotlin.jvm.internal.Lambda<AlbumRepository> implements kotlin.jvm.functions.Function0<AlbumRepository> {
    public static final ActionRepoFactory INSTANCE = new ActionRepoFactory();

    public ActionRepoFactory() {
        super(0);
    }

    @Override
    public final AlbumRepository invoke() {
        return new AlbumRepository();
    }
}
