// Server stand-in: video calls (create, accept, reject, cancel, complete, token, records), match clips and bot calls.
package standin.backend;

import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.backend.BackendServer.ApiError;
import standin.backend.BackendServer.Req;
import standin.backend.Store.Call;
import standin.backend.Store.User;

/**
 * The common-role side of a call pays the anchor's chargePerMin for every started minute from
 * the accept on; the charge is taken when the call completes.
 */
final class CallRoutes {
    private static final String P = "/tump/busa";

    private CallRoutes() {
    }

    static void register(BackendServer s, Store st) {
        s.post(P + "/call/create", r -> create(st, r));
        s.get(P + "/call/accept", r -> {
            Call c = call(st, r, Store.RINGING);
            if (c.calleeId != r.me.uid) throw new ApiError(400, "only the callee may accept");
            if (st.user(c.payerId).balance < c.rate) throw new ApiError(UsErrorCodeEnum.BALANCE_NOT_ENOUGH);
            c.state = Store.ACCEPTED;
            c.accepted = st.now();
            return true;
        });
        s.get(P + "/call/reject", r -> {
            Call c = call(st, r, Store.RINGING);
            if (c.calleeId != r.me.uid) throw new ApiError(400, "only the callee may reject");
            c.state = Store.REJECTED;
            c.ended = st.now();
            return Json.obj("channelId", c.channelId, "errorCode", 0, "message", "rejected");
        });
        s.get(P + "/call/cancel", r -> {
            Call c = call(st, r, -1);
            if (c.state != Store.RINGING) return false;
            c.state = Store.CANCELLED;
            c.ended = st.now();
            return true;
        });
        s.get(P + "/call/complete", r -> complete(st, r));
        s.get(P + "/call/renew-token", r -> {
            Call c = call(st, r, Store.ACCEPTED);
            long elapsed = (st.now() - c.accepted) / 1000;
            long affordable = st.user(c.payerId).balance * 60 / Math.max(1, c.rate);
            return Json.obj("token", "rtc-" + UUID.randomUUID(), "expireTs", (int) Math.max(0, affordable - elapsed));
        });
        s.get(P + "/strong/call-records", r -> records(st, r));
        s.get(P + "/strong/recommend/video", r -> {
            User u = st.pick(withVideo(st, r.me, Boolean.parseBoolean(r.str("needOnline"))));
            if (u == null) return null;
            return Json.obj("uid", u.uid, "nickName", u.nickName, "avatar", u.avatar, "age", u.age,
                    "gender", u.gender, "videoUrl", st.pick(u.videos).videoUrl, "duration", 15);
        });
        s.get(P + "/strong/mock-call/anchor", r -> {
            User u = st.pick(withVideo(st, r.me, true));
            if (u == null) return Json.obj("showType", 1);
            Map<String, Object> bot = Json.obj("uid", u.uid, "nickName", u.nickName, "avatar", u.avatar, "age", u.age,
                    "gender", u.gender, "videoUrl", u.videos.get(0).videoUrl, "showType", 0, "answerNeeded", 0);
            for (Map.Entry<String, JsonElement> e : st.seed.getAsJsonObject("aibReplies").entrySet()) {
                bot.put(e.getKey(), e.getValue().getAsString());
            }
            return bot;
        });
    }

    private static Object create(Store st, Req r) throws ApiError {
        User callee = st.user(r.num("calleeId", 0));
        if (callee == null || callee.uid == r.me.uid) throw new ApiError(400, "no such user to call");
        if (callee.role == Store.ROLE_COMMON && r.me.role == Store.ROLE_COMMON) throw new ApiError(UsErrorCodeEnum.CALL_NOT_SUPPORT_COMMON_COMMON);
        if (st.activeCall(r.me.uid) != null) throw new ApiError(UsErrorCodeEnum.CALL_RECORD_REPEAT_ERROR);
        if (st.activeCall(callee.uid) != null || st.onlineOf(callee) == Store.BUSY) throw new ApiError(UsErrorCodeEnum.CALL_USER_BUSY_NOW);
        User payer = r.me.role == Store.ROLE_COMMON ? r.me : callee;
        int rate = (r.me.role == Store.ROLE_ANCHOR ? r.me : callee).chargePerMin;
        if (payer.balance < rate) throw new ApiError(UsErrorCodeEnum.BALANCE_NOT_ENOUGH);
        Call c = st.newCall(r.me, callee, (int) r.num("callType", 0));
        return Json.obj("channelId", c.channelId, "callerToken", c.callerToken, "calleeToken", c.calleeToken,
                "errorCode", 0, "message", "ok");
    }

    /** Ends the call once; a connected call is charged by started minutes, capped at the balance. */
    private static Object complete(Store st, Req r) throws ApiError {
        Call c = call(st, r, -1);
        if (c.detail == null) {
            long duration = c.state == Store.ACCEPTED ? (st.now() - c.accepted) / 1000 : 0;
            User payer = st.user(c.payerId);
            int cost = (int) Math.min(payer.balance, ((duration + 59) / 60) * c.rate);
            st.spend(payer, cost, "2", "Video call");
            if (cost > 0) st.earn(st.user(c.payerId == c.callerId ? c.calleeId : c.callerId), cost, "2", "Video call");
            c.state = Store.COMPLETED;
            c.ended = st.now();
            c.hangUpId = r.num("hangUpId", r.me.uid);
            c.detail = Json.obj("callDiamond", cost, "duration", duration, "giftDiamond", c.giftDiamond,
                    "remark", duration > 0 ? "Call ended" : "Not connected");
        }
        Map<String, Object> d = Json.obj("balance", r.me.balance);
        d.putAll(c.detail);
        return d;
    }

    private static Object records(Store st, Req r) {
        long cursor = r.num("pageId", 0);
        String type = r.str("callType");
        int size = (int) Math.max(1, r.num("pageSize", 20));
        List<Call> mine = new ArrayList<>(st.calls.values());
        List<Object> out = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0 && out.size() < size; i--) {
            Call c = mine.get(i);
            if (c.callerId != r.me.uid && c.calleeId != r.me.uid) continue;
            if ((cursor > 0 && c.channelId >= cursor) || (!type.isEmpty() && !type.equals(String.valueOf(c.callType)))) continue;
            User o = st.user(c.callerId == r.me.uid ? c.calleeId : c.callerId);
            long duration = c.state == Store.COMPLETED && c.accepted > 0 ? (c.ended - c.accepted) / 1000 : 0;
            out.add(Json.obj("pageId", c.channelId, "callerId", c.callerId, "calleeId", c.calleeId, "startTime", c.created,
                    "duration", duration, "nickName", o.nickName, "avatar", o.avatar, "age", o.age, "gender", o.gender,
                    "country", o.country, "online", st.onlineOf(o)));
        }
        return Json.obj("callRecords", out);
    }

    private static List<User> withVideo(Store st, User me, boolean onlineOnly) {
        List<User> out = new ArrayList<>();
        for (User u : st.visibleAnchors(me)) {
            if (!u.videos.isEmpty() && (!onlineOnly || st.onlineOf(u) == Store.ONLINE)) out.add(u);
        }
        return out;
    }

    /** The caller's call named by channelId, in the given state (-1: any). */
    private static Call call(Store st, Req r, int state) throws ApiError {
        Call c = st.calls.get(r.num("channelId", 0));
        if (c == null || (c.callerId != r.me.uid && c.calleeId != r.me.uid)) throw new ApiError(400, "no such call");
        if (state >= 0 && c.state != state) throw new ApiError(400, "the call is no longer " + (state == 0 ? "ringing" : "connected"));
        return c;
    }
}
