/*
 * Retrofit declaration of account endpoints: login, logout, profile edits, basic and extra user
 * data, user flow pages, anchor search and first-purchase data. Each path starts with a slash, so
 * Retrofit resolves it from the host root of the base URL.
 */
package app.busa.api;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.http.UsLoginParams;
import com.chat.base.busa.usbean.http.UsUserInfoParams;
import com.chat.base.busa.usbean.user.UsAuthToken;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
    @GET("/tump/busa/strong/user-flow")
    Flowable<UsHttpBase<String>> fetchUserFlow(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    /**
     * This path lies outside /tump/busa, but it is still resolved against the same host.
     */
    @GET("/chat/login-opened")
    Flowable<UsHttpBase<Boolean>> checkLoginOpened();

    @POST("/tump/busa/user-info/edit")
    Flowable<UsHttpBase<Boolean>> editUserInfo(@Body UsUserInfoParams body);

    @POST("/tump/busa/login")
    Flowable<UsHttpBase<UsAuthToken>> login(@Body UsLoginParams body);

    @GET("/tump/busa/strong/user-basic")
    Flowable<UsHttpBase<String>> fetchUserBasic();

    @GET("/tump/busa/strong/user-extra")
    Flowable<UsHttpBase<String>> fetchUserExtra();

    @GET("/tump/busa/logout")
    Flowable<UsHttpBase<Boolean>> logout();

    @GET("/tump/busa/strong/search-anchor")
    Flowable<UsHttpBase<String>> searchAnchor(@Query("targetUid") Long targetUid);

    @GET("/tump/busa/strong/diamond-first-buying")
    Flowable<UsHttpBase<String>> fetchDiamondFirstBuying();
}
