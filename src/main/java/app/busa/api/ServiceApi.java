/*
 * Retrofit declaration of service endpoints: payment channels, robot chat message state, saving
 * preferences, sending gifts, the do-not-disturb setting, heartbeats and common basic data. Each
 * method returns a Flowable of the UsHttpBase envelope, sent only when subscribed. The String
 * results carry data that callers must parse.
 */
package app.busa.api;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.gift.UsGiftSendBean;
import com.chat.base.busa.usbean.http.UsGiftParams;
import com.chat.base.busa.usbean.http.UsHeartbeatParams;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServiceApi {
    @GET("/tump/busa/strong/payment-channel")
    Flowable<UsHttpBase<String>> getPayChannels(
            @Query("country") String country,
            @Query("productId") String productId,
            @Query("type") Integer type
    );

    @GET("/tump/busa/robot/chat-msg/pause")
    Flowable<UsHttpBase<Boolean>> pauseRobotChatMsg(
            @Query("msgId") String msgId,
            @Query("sid") long sid
    );

    @GET("/tump/busa/robot/chat-msg/answered")
    Flowable<UsHttpBase<Boolean>> markRobotMsgAnswered(
            @Query("msgId") String msgId,
            @Query("sid") long sid
    );

    @GET("/tump/busa/pref/save")
    Flowable<UsHttpBase<Boolean>> savePreference(
            @Query("name") String name,
            @Query("value") String value
    );

    @POST("/tump/busa/gift/send")
    Flowable<UsHttpBase<UsGiftSendBean>> sendGift(@Body UsGiftParams params);

    @GET("/tump/busa/call/change-dontdisturb")
    Flowable<UsHttpBase<Boolean>> changeDoNotDisturb(
            @Query("type") Integer type,
            @Query("status") Integer status
    );

    @POST("/tump/busa/report/heartbeat")
    Flowable<UsHttpBase<Boolean>> reportHeartbeat(@Body UsHeartbeatParams params);

    @GET("/tump/busa/strong/basic-data")
    Flowable<UsHttpBase<String>> getCommonData(@Query("lang") String lang);
}
