/*
 * Retrofit declaration of profile endpoints: user detail, album, videos and following lists,
 * follow and blacklist changes, anchor lists and the lottery. Each method returns a Flowable of
 * the UsHttpBase envelope. The "strong" paths deliver their data as a String that callers must
 * parse; the rest return typed beans.
 */
package app.busa.api;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.game.UsGameResult;
import com.chat.base.busa.usbean.game.UsGameSlay;
import com.chat.base.busa.usbean.user.UsBlackListResult;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProfileApi {
    @GET("/tump/busa/common/load-lottery-info")
    Flowable<UsHttpBase<UsGameResult>> loadLotteryInfo();

    @GET("/tump/busa/strong/user-follow")
    Flowable<UsHttpBase<String>> fetchUserFollowing(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    @GET("/tump/busa/strong/detail/album")
    Flowable<UsHttpBase<String>> fetchAlbum(
            @Query("viewedId") Long viewedId,
            @Query("pageId") Long pageId,
            @Query("pageSize") Integer pageSize
    );

    @GET("/tump/busa/app/load-black-list")
    Flowable<UsHttpBase<UsBlackListResult>> loadBlackList();

    @GET("/tump/busa/strong/detail/main")
    Flowable<UsHttpBase<String>> fetchMainDetail(
            @Query("viewedId") Long viewedId,
            @Query("country") String country
    );

    @GET("/tump/busa/user-show/detail/follow")
    Flowable<UsHttpBase<Boolean>> updateFollow(
            @Query("followUid") Long followUid,
            @Query("type") Integer type
    );

    @GET("/tump/busa/user-info/check-follow")
    Flowable<UsHttpBase<Integer>> checkFollow(@Query("followUid") Long followUid);

    @GET("/tump/busa/common/buy-lottery")
    Flowable<UsHttpBase<UsGameSlay>> buyLottery();

    @GET("/tump/busa/app/update-black-list")
    Flowable<UsHttpBase<Boolean>> updateBlackList(
            @Query("targetUid") Long targetUid,
            @Query("type") Integer type
    );

    @GET("/tump/busa/strong/detail/video-list")
    Flowable<UsHttpBase<String>> fetchVideoList(@Query("viewedId") Long viewedId);

    @GET("/tump/busa/strong/user-anchor")
    Flowable<UsHttpBase<String>> fetchAnchors(
            @Query("region") String region,
            @Query("pageNo") Integer pageNo,
            @Query("pageSize") Integer pageSize
    );

    @GET("/tump/busa/strong/detail/video")
    Flowable<UsHttpBase<String>> fetchVideoDetail(@Query("viewedId") Long viewedId);

    @GET("/tump/busa/strong/recommend-anchors")
    Flowable<UsHttpBase<String>> fetchRecommendAnchors();
}
