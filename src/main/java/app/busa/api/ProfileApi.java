package app.busa.api;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.game.UsGameResult;
import com.chat.base.busa.usbean.game.UsGameSlay;
import com.chat.base.busa.usbean.user.UsBlackListResult;

import r.b0.t;

public interface ProfileApi {
    /**
     * Both lottery entries take no parameters and return typed beans rather than a String.
     */
    @r.b0.f_2("/tump/busa/common/load-lottery-info")
    i.b.f_2<UsHttpBase<UsGameResult>> loadLotteryInfo();

    @r.b0.f_2("/tump/busa/strong/user-follow")
    i.b.f_2<UsHttpBase<String>> fetchUserFollowing(@t("pageId") Long pageId, @t("pageSize") Integer pageSize);

    @r.b0.f_2("/tump/busa/strong/detail/album")
    i.b.f_2<UsHttpBase<String>> fetchAlbum(
            @t("viewedId") Long viewedId,
            @t("pageId") Long pageId,
            @t("pageSize") Integer pageSize
    );

    @r.b0.f_2("/tump/busa/app/load-black-list")
    i.b.f_2<UsHttpBase<UsBlackListResult>> loadBlackList();

    /**
     * country is sent with the viewed id, while video-list and video take only viewedId.
     */
    @r.b0.f_2("/tump/busa/strong/detail/main")
    i.b.f_2<UsHttpBase<String>> fetchMainDetail(
            @t("viewedId") Long viewedId,
            @t("country") String country
    );

    /**
     * The same path handles every follow change, told apart only by type. Both values are boxed
     * and may be null.
     */
    @r.b0.f_2("/tump/busa/user-show/detail/follow")
    i.b.f_2<UsHttpBase<Boolean>> updateFollow(
            @t("followUid") Long followUid,
            @t("type") Integer type
    );

    /**
     * This returns an Integer, not the Boolean that updateFollow returns.
     */
    @r.b0.f_2("/tump/busa/user-info/check-follow")
    i.b.f_2<UsHttpBase<Integer>> checkFollow(@t("followUid") Long followUid);

    @r.b0.f_2("/tump/busa/common/buy-lottery")
    i.b.f_2<UsHttpBase<UsGameSlay>> buyLottery();

    @r.b0.f_2("/tump/busa/app/update-black-list")
    i.b.f_2<UsHttpBase<Boolean>> updateBlackList(
            @t("targetUid") Long targetUid,
            @t("type") Integer type
    );

    @r.b0.f_2("/tump/busa/strong/detail/video-list")
    i.b.f_2<UsHttpBase<String>> fetchVideoList(@t("viewedId") Long viewedId);

    @r.b0.f_2("/tump/busa/strong/user-anchor")
    i.b.f_2<UsHttpBase<String>> fetchAnchors(
            @t("region") String region,
            @t("pageNo") Integer pageNo,
            @t("pageSize") Integer pageSize
    );

    @r.b0.f_2("/tump/busa/strong/detail/video")
    i.b.f_2<UsHttpBase<String>> fetchVideoDetail(@t("viewedId") Long viewedId);

    @r.b0.f_2("/tump/busa/strong/recommend-anchors")
    i.b.f_2<UsHttpBase<String>> fetchRecommendAnchors();
}
