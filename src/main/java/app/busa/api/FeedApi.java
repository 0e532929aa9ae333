/*
 * Retrofit declaration of the feed endpoints: random and personal feed pages, liking, deleting and
 * publishing a feed. The fetch methods return the envelope with a String payload that callers must
 * parse themselves.
 */
package app.busa.api;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.http.UsFeedParams;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedApi {
    @GET("/tump/busa/strong/feed-rand")
    Flowable<UsHttpBase<String>> fetchRandomFeeds(
            @Query("region") String region,
            @Query("pageNo") Integer pageNo,
            @Query("pageSize") Integer pageSize
    );

    @GET("/tump/busa/discover/feed-delete")
    Flowable<UsHttpBase<Boolean>> deleteFeed(@Query("feedId") Long feedId);

    @GET("/tump/busa/discover/feed-like")
    Flowable<UsHttpBase<Boolean>> likeFeed(@Query("feedId") Long feedId);

    @GET("/tump/busa/strong/feed-personal")
    Flowable<UsHttpBase<String>> fetchPersonalFeeds(
            @Query("viewedId") Long viewedId,
            @Query("pageId") Long pageId,
            @Query("pageSize") Integer pageSize
    );

    @POST("/tump/busa/discover/feed-pub")
    Call<ResponseBody> publishFeed(@Body UsFeedParams params);
}
