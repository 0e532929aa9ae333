package app.core.feature.main.profile;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chat.base.busa.usbean.other.UsFeedBean;

import app.user.profile.MomentRepository;

import java.util.List;

/**
 * 动态详情页的数据：分页加载（全部动态或某个用户的动态）、点赞、删除，结果经 MomentRepository 发布到各 LiveData。
 */
public final class FeedViewModel extends ViewModel {
    public final MomentRepository repository = new MomentRepository();
    /** Each loaded page. */
    public final MutableLiveData<List<UsFeedBean>> feedList = new MutableLiveData<>();
    /** True when a page came back empty or was refused: no more pages. */
    public final MutableLiveData<Boolean> noMore = new MutableLiveData<>();
    public final MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /** Id of a feed the server deleted. */
    public final MutableLiveData<Long> deletedFeed = new MutableLiveData<>();
    /** Id of a feed the server counted a like for. */
    public final MutableLiveData<Long> likedFeed = new MutableLiveData<>();
    /** 1 each time a page request ends. */
    public final MutableLiveData<Integer> loadingState = new MutableLiveData<>();

    public MutableLiveData<List<UsFeedBean>> getFeedList() {
        return feedList;
    }

    public MutableLiveData<Boolean> getNoMore() {
        return noMore;
    }

    public MutableLiveData<Integer> getErrorCode() {
        return errorCode;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<Long> getDeletedFeed() {
        return deletedFeed;
    }

    public MutableLiveData<Long> getLikedFeed() {
        return likedFeed;
    }

    public MutableLiveData<Integer> getLoadingState() {
        return loadingState;
    }

    /** Next page of everyone's feeds after lastId. */
    public void loadMoreFeeds(long lastId) {
        repository.loadNearbyFeeds(lastId, loadingState, feedList, noMore);
    }

    /** Next page of one user's feeds after lastId. */
    public void loadMoreUserFeeds(long uid, long lastId) {
        repository.loadUserFeeds(uid, lastId, loadingState, feedList, noMore);
    }

    public void likeFeed(long feedId) {
        repository.likeMoment(feedId, likedFeed);
    }

    public void deleteFeed(long feedId) {
        repository.deleteMoment(feedId, deletedFeed);
    }
}
