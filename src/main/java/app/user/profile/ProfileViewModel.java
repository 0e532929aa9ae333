/*
 * Screen state for viewing and editing the signed-in user's profile: each public action checks its
 * arguments and hands the work to one of two lazily built repositories, passing in the LiveData
 * holders the repository should fill. Album loading goes through AlbumRepository; diamond history,
 * avatar, birthday, intro, nickname and extra data go through ProfileEditRepository. Holders are
 * created on first getter call and kept for the ViewModel's life, so observers and repositories
 * share the same instances.
 */
package app.user.profile;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chat.base.busa.usbean.user.UsDiamondFlowResult;
import com.chat.base.busa.usbean.user.UsUserAlbumBean;
import com.chat.base.busa.usbean.user.UsUserExtraBean;
import com.chat.base.busa.usbean.user.UsUserInfo;

public final class ProfileViewModel extends ViewModel {
    public final kotlin.Lazy resultCode = kotlin.LazyKt.lazy(IntLiveFactory.INSTANCE);
    public final kotlin.Lazy loadUserInfo = kotlin.LazyKt.lazy(UserInfoFactory.INSTANCE);
    public final kotlin.Lazy editRepo = kotlin.LazyKt.lazy(EditRepoFactory.INSTANCE);
    public final kotlin.Lazy actionRepo = kotlin.LazyKt.lazy(ActionRepoFactory.INSTANCE);
    public final kotlin.Lazy extraLive = kotlin.LazyKt.lazy(ExtraLiveFactory.INSTANCE);
    public final kotlin.Lazy diamondResult = kotlin.LazyKt.lazy(DiamondLiveFactory.INSTANCE);
    public final kotlin.Lazy albumLive = kotlin.LazyKt.lazy(AlbumLiveFactory.INSTANCE);
    public final kotlin.Lazy idLive = kotlin.LazyKt.lazy(LongLiveDataFactory.INSTANCE);
    public final kotlin.Lazy textLive = kotlin.LazyKt.lazy(StringLiveFactory.INSTANCE);
    public final kotlin.Lazy loadingState = kotlin.LazyKt.lazy(BooleanLiveDataFactory.INSTANCE);

    /**
     * Backed by loadingState; this class does not extend BaseStateViewModel, so this is its own
     * flag, not the base class's loading holder.
     */
    public final MutableLiveData<Boolean> getLoading() {
        return (MutableLiveData) this.loadingState.getValue();
    }

    public final AlbumRepository getActionRepo() {
        return (AlbumRepository) this.actionRepo.getValue();
    }

    public final MutableLiveData<Integer> getResultCode() {
        return (MutableLiveData) this.resultCode.getValue();
    }

    /**
     * The session's user info is read once on first call and cached by lazy, so later session
     * changes are not seen here; a null result is cached too and makes every call throw
     * NullPointerException.
     */
    public final UsUserInfo getLoadUserInfo() {
        Object value = this.loadUserInfo.getValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "<get-loadUserInfo>(...)");
        return (UsUserInfo) value;
    }

    public final MutableLiveData<Long> getIdLive() {
        return (MutableLiveData) this.idLive.getValue();
    }

    public final ProfileEditRepository getEditRepo() {
        return (ProfileEditRepository) this.editRepo.getValue();
    }

    public final MutableLiveData<String> getTextLive() {
        return (MutableLiveData) this.textLive.getValue();
    }

    public final MutableLiveData<UsDiamondFlowResult> getDiamondResult() {
        return (MutableLiveData) this.diamondResult.getValue();
    }

    public final MutableLiveData<UsUserAlbumBean> getAlbumLive() {
        return (MutableLiveData) this.albumLive.getValue();
    }

    public final MutableLiveData<UsUserExtraBean> getExtraLive() {
        return (MutableLiveData) this.extraLive.getValue();
    }

    public final void requestAlbum(long userId) {
        // Album results go to albumLive and the status to resultCode, while loading is the same
        // flag that queryDiamondFlow drives.
        getActionRepo().loadAlbum(userId, getAlbumLive(), getResultCode(), getLoading());
    }

    public final void queryDiamondFlow(Activity activity, long id) {
        // The null check reports the parameter under the name "context", not "activity".
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "context");
        getEditRepo().fetchDiamondFlow(activity, id, getDiamondResult(), getLoading());
    }

    public final void updateAvatar(Activity activity, String avatar) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(avatar, "avatar");
        // Avatar, intro and nickname updates all report into textLive, so an observer cannot tell
        // from that holder alone which update produced a value.
        getEditRepo().updateAvatar(activity, avatar, getTextLive());
    }

    /**
     * Once the server accepts it, the birthday arrives in idLive as a Long.
     */
    public final void updateBirthday(Activity activity, long birthday) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "context");
        getEditRepo().updateBirthday(activity, birthday, getIdLive());
    }

    public final void updateIntro(Activity activity, String intro) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intro, "intro");
        getEditRepo().updateIntro(activity, intro, getTextLive());
    }

    public final void updateNickname(Activity activity, String nickname) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(nickname, "nickname");
        getEditRepo().updateNickname(activity, nickname, getTextLive());
    }

    public final void loadExtra() {
        // Unlike the other edit actions, this takes no Activity and reports no loading state.
        getEditRepo().fetchUserExtra(getExtraLive());
    }
}
