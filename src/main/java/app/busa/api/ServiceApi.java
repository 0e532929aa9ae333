package app.busa.api;

import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.gift.UsGiftSendBean;
import com.chat.base.busa.usbean.http.UsGiftParams;
import com.chat.base.busa.usbean.http.UsHeartbeatParams;

import r.b0.o_2;
import r.b0.t;

/**
 * Most entries take named parameters; only sendGift and reportHeartbeat send one params object
 * each.
 */
public interface ServiceApi {
    @r.b0.f_2("/tump/busa/strong/payment-channel")
    i.b.f_2<UsHttpBase<String>> fetchPaymentChannel(
            @t("country") String country,
            @t("productId") String productId,
            @t("type") Integer type
    );

    /**
     * sid is a primitive long, so it can never be passed as null, unlike the boxed ids used
     * elsewhere.
     */
    @r.b0.f_2("/tump/busa/robot/chat-msg/pause")
    i.b.f_2<UsHttpBase<Boolean>> pauseRobotChatMsg(
            @t("msgId") String msgId,
            @t("sid") long sid
    );

    @r.b0.f_2("/tump/busa/robot/chat-msg/answered")
    i.b.f_2<UsHttpBase<Boolean>> markRobotMsgAnswered(
            @t("msgId") String msgId,
            @t("sid") long sid
    );

    @r.b0.f_2("/tump/busa/pref/save")
    i.b.f_2<UsHttpBase<Boolean>> savePreference(
            @t("name") String name,
            @t("value") String value
    );

    @o_2("/tump/busa/gift/send")
    i.b.f_2<UsHttpBase<UsGiftSendBean>> sendGift(@r.b0.a UsGiftParams params);

    @r.b0.f_2("/tump/busa/call/change-dontdisturb")
    i.b.f_2<UsHttpBase<Boolean>> changeDoNotDisturb(
            @t("type") Integer type,
            @t("status") Integer status
    );

    @o_2("/tump/busa/report/heartbeat")
    i.b.f_2<UsHttpBase<Boolean>> reportHeartbeat(@r.b0.a UsHeartbeatParams params);

    /**
     * Like other /strong/ paths, the payload is typed as a raw String.
     */
    @r.b0.f_2("/tump/busa/strong/basic-data")
    i.b.f_2<UsHttpBase<String>> fetchBasicData(@t("lang") String lang);
}
