/*
 * Retrofit declaration of the call endpoints: creating, accepting, rejecting, cancelling and
 * completing a call by channel id, renewing its token, and fetching call records, a mock anchor
 * call and recommended videos. Each method returns a Flowable of the UsHttpBase envelope, so
 * nothing is sent until it is subscribed, for example through BaseFragment.subscribeRequest.
 */
package app.busa.api;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.http.UsCallParams;
import com.chat.base.busa.usbean.vcall.UsCallChannel;
import com.chat.base.busa.usbean.vcall.UsCallDetail;
import com.chat.base.busa.usbean.vcall.UsCallToken;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CallApi {
    @GET("/tump/busa/call/accept")
    Flowable<UsHttpBase<Boolean>> acceptCall(@Query("channelId") Long channelId);

    @POST("/tump/busa/call/create")
    Flowable<UsHttpBase<UsCallChannel>> createCall(@Body UsCallParams params);

    @GET("/tump/busa/strong/call-records")
    Flowable<UsHttpBase<String>> fetchCallRecords(
            @Query("pageId") Long pageId,
            @Query("pageSize") Integer pageSize,
            @Query("callType") Integer callType
    );

    @GET("/tump/busa/call/complete")
    Flowable<UsHttpBase<UsCallDetail>> completeCall(
            @Query("channelId") Long channelId,
            @Query("hangUpId") Long hangUpId
    );

    @GET("/tump/busa/call/renew-token")
    Flowable<UsHttpBase<UsCallToken>> renewCallToken(@Query("channelId") Long channelId);

    @GET("/tump/busa/call/reject")
    Flowable<UsHttpBase<UsCallChannel>> rejectCall(@Query("channelId") Long channelId);

    @GET("/tump/busa/strong/mock-call/anchor")
    Flowable<UsHttpBase<String>> fetchMockAnchorCall();

    @GET("/tump/busa/call/cancel")
    Flowable<UsHttpBase<Boolean>> cancelCall(@Query("channelId") Long channelId);

    @GET("/tump/busa/strong/recommend/video")
    Flowable<UsHttpBase<String>> fetchRecommendVideos(@Query("needOnline") boolean needOnline);
}
