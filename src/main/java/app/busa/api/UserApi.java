package app.busa.api;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.http.UsLoginParams;
import com.chat.base.busa.usbean.http.UsUserInfoParams;
import com.chat.base.busa.usbean.user.UsAuthToken;

import r.b0.o_2;
import r.b0.t;

public interface UserApi {
    /**
     * Paging here uses pageId with pageSize, while the feed and anchor lists page by pageNo.
     */
    @r.b0.f_2("/tump/busa/strong/user-flow")
    i.b.f_2<UsHttpBase<String>> fetchUserFlow(@t("pageId") Long pageId, @t("pageSize") Integer pageSize);

    /**
     * This is the only path outside /tump/busa/; it sits under /chat/ like the policy pages in
     * ServerConfig.
     */
    @r.b0.f_2("/chat/login-opened")
    i.b.f_2<UsHttpBase<Boolean>> checkLoginOpened();

    @o_2("/tump/busa/user-info/edit")
    i.b.f_2<UsHttpBase<Boolean>> editUserInfo(@r.b0.a UsUserInfoParams body);

    @o_2("/tump/busa/login")
    i.b.f_2<UsHttpBase<UsAuthToken>> login(@r.b0.a UsLoginParams body);

    @r.b0.f_2("/tump/busa/strong/user-basic")
    i.b.f_2<UsHttpBase<String>> fetchUserBasic();

    @r.b0.f_2("/tump/busa/strong/user-extra")
    i.b.f_2<UsHttpBase<String>> fetchUserExtra();

    @r.b0.f_2("/tump/busa/logout")
    i.b.f_2<UsHttpBase<Boolean>> logout();

    @r.b0.f_2("/tump/busa/strong/search-anchor")
    i.b.f_2<UsHttpBase<String>> searchAnchor(@t("targetUid") Long targetUid);

    @r.b0.f_2("/tump/busa/strong/diamond-first-buying")
    i.b.f_2<UsHttpBase<String>> fetchDiamondFirstBuying();
}
