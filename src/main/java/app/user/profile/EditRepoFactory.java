/*
 * Creates a fresh ProfileEditRepository; ProfileViewModel's lazy calls it once, so every edit
 * action in that ViewModel shares one repository.
 */
package app.user.profile;

public final class EditRepoFactory extends kotlin.jvm.internal.Lambda<ProfileEditRepository> implements kotlin.jvm.functions.Function0<ProfileEditRepository> {
    public static final EditRepoFactory INSTANCE = new EditRepoFactory();

    public EditRepoFactory() {
        super(0);
    }

    @Override
    public final ProfileEditRepository invoke() {
        return new ProfileEditRepository();
    }
}
