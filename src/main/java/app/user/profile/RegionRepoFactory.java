/*
 * Builds a fresh RegionUserRepository when RegionUsersViewModel first asks for its repository;
 * lazy keeps that instance afterwards.
 */
package app.user.profile;

public final class RegionRepoFactory extends kotlin.jvm.internal.Lambda<RegionUserRepository> implements kotlin.jvm.functions.Function0<RegionUserRepository> {
    public static final RegionRepoFactory INSTANCE = new RegionRepoFactory();

    public RegionRepoFactory() {
        super(0);
    }

    @Override
    public final RegionUserRepository invoke() {
        return new RegionUserRepository();
    }
}
