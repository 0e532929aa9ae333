/*
 * Decrypts a page of region users and posts the list, flags an empty first page, and caches a
 * first page whose region key matches the session's country region. The response code is not
 * checked; any response with non-null data is decrypted. loadingLiveData receives 1 when the
 * stream ends by completion or by error after retries run out.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;

import app.chat.message2.UserShowRepository;
import app.payment.AesUtils;
import app.payment.UserSession;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.home.UsUserShow;
import com.chat.base.busa.usbean.home.UsUserShowResult;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * 用户列表加载Observer。
 *
 * <p>解析响应中的用户列表，第一页且区域与当前国家匹配时缓存结果。
 */
public final class UserShowListObserver extends io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<String>> {

    public final MutableLiveData<List<UsUserShow>> listLiveData;
    public final int currentPage;
    public final String regionKey;
    public final MutableLiveData<Boolean> emptyLiveData;
    public final MutableLiveData<Integer> loadingLiveData;

    public UserShowListObserver(MutableLiveData<List<UsUserShow>> listLiveData,
                                int currentPage,
                                String regionKey,
                                MutableLiveData<Boolean> emptyLiveData,
                                MutableLiveData<Integer> loadingLiveData) {
        this.listLiveData = listLiveData;
        this.currentPage = currentPage;
        this.regionKey = regionKey;
        this.emptyLiveData = emptyLiveData;
        this.loadingLiveData = loadingLiveData;
    }

    @Override
    public void onNext(UsHttpBase<String> t) {
        if (t.getData() != null) {
            UsUserShowResult result = AesUtils.decryptJson(t.getData(), UsUserShowResult.class);
            // Null after decryption posts nothing, not even the empty flag.
            if (result == null) return;
            if (result.getUserShows() != null) {
                listLiveData.postValue(result.getUserShows());
                // 第一页且区域与当前国家匹配时缓存结果
                if (currentPage == 1) {
                    String regionStr = UserSession.getInstance().getCountryInfo() == null
                            ? null : UserSession.getInstance().getCountryInfo().getRegion();
                    // Containment is case-sensitive. With regionKey "idm" and session region "id",
                    // "idm" contains "id", so the page is saved. A null country info or region
                    // skips caching.
                    if (regionStr != null && StringsKt.contains(regionKey, regionStr, false)) {
                        UserShowRepository.saveUserShows(result);
                    }
                }
            } else {
                // Only page 1 signals empty; a later page with no list leaves the existing list as
                // it is.
                if (currentPage == 1) {
                    emptyLiveData.postValue(true);
                }
            }
        }
    }

    @Override
    public void onComplete() {
        dispose();
        loadingLiveData.postValue(1);
    }

    @Override
    public void onError(Throwable e) {
        dispose();
        loadingLiveData.postValue(1);
    }
}
