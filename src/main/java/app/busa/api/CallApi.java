package app.busa.api;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.http.UsCallParams;
import com.chat.base.busa.usbean.vcall.UsCallChannel;
import com.chat.base.busa.usbean.vcall.UsCallDetail;
import com.chat.base.busa.usbean.vcall.UsCallToken;

import r.b0.o_2;
import r.b0.t;

/**
 * Channel actions take the channelId as a named parameter; only createCall sends a single
 * UsCallParams body instead.
 */
public interface CallApi {
    @r.b0.f_2("/tump/busa/call/accept")
    i.b.f_2<UsHttpBase<Boolean>> acceptCall(@t("channelId") Long channelId);

    @o_2("/tump/busa/call/create")
    i.b.f_2<UsHttpBase<UsCallChannel>> createCall(@r.b0.a UsCallParams params);

    /**
     * Like every path under /strong/, the payload is typed as a raw String rather than a bean.
     */
    @r.b0.f_2("/tump/busa/strong/call-records")
    i.b.f_2<UsHttpBase<String>> fetchCallRecords(
            @t("pageId") Long pageId,
            @t("pageSize") Integer pageSize,
            @t("callType") Integer callType
    );

    /**
     * Both ids go as separate named parameters, and the reply is a UsCallDetail rather than a
     * flag.
     */
    @r.b0.f_2("/tump/busa/call/complete")
    i.b.f_2<UsHttpBase<UsCallDetail>> completeCall(
            @t("channelId") Long channelId,
            @t("hangUpId") Long hangUpId
    );

    @r.b0.f_2("/tump/busa/call/renew-token")
    i.b.f_2<UsHttpBase<UsCallToken>> renewCallToken(@t("channelId") Long channelId);

    @r.b0.f_2("/tump/busa/call/reject")
    i.b.f_2<UsHttpBase<UsCallChannel>> rejectCall(@t("channelId") Long channelId);

    @r.b0.f_2("/tump/busa/strong/mock-call/anchor")
    i.b.f_2<UsHttpBase<String>> fetchMockAnchorCall();

    @r.b0.f_2("/tump/busa/call/cancel")
    i.b.f_2<UsHttpBase<Boolean>> cancelCall(@t("channelId") Long channelId);

    @r.b0.f_2("/tump/busa/strong/recommend/video")
    i.b.f_2<UsHttpBase<String>> fetchRecommendVideos(@t("needOnline") boolean needOnline);
}
