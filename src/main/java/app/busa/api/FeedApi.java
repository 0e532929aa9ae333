package app.busa.api;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.http.UsFeedParams;

import o.h0;

import r.b0.o_2;
import r.b0.t;

/**
 * region, pageNo and pageSize are boxed, so each may be passed as null.
 */
public interface FeedApi {
    @r.b0.f_2("/tump/busa/strong/feed-rand")
    i.b.f_2<UsHttpBase<String>> fetchRandomFeeds(
            @t("region") String region,
            @t("pageNo") Integer pageNo,
            @t("pageSize") Integer pageSize
    );

    @r.b0.f_2("/tump/busa/discover/feed-delete")
    i.b.f_2<UsHttpBase<Boolean>> deleteFeed(@t("feedId") Long feedId);

    @r.b0.f_2("/tump/busa/discover/feed-like")
    i.b.f_2<UsHttpBase<Boolean>> likeFeed(@t("feedId") Long feedId);

    @r.b0.f_2("/tump/busa/strong/feed-personal")
    i.b.f_2<UsHttpBase<String>> fetchPersonalFeeds(
            @t("viewedId") Long viewedId,
            @t("pageId") Long pageId,
            @t("pageSize") Integer pageSize
    );

    /**
     * This is the only entry whose result is not wrapped in UsHttpBase.
     */
    @o_2("/tump/busa/discover/feed-pub")
    r.d_2<h0> publishFeed(@r.b0.a UsFeedParams params);
}
