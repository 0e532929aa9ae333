// Server stand-in: payment channels, orders and receipts, gifts sent, and the lottery.
package standin.backend;

import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer.ApiError;
import standin.backend.BackendServer.Req;
import standin.backend.Store.Order;
import standin.backend.Store.User;

final class PayRoutes {
    private static final String P = "/tump/busa";
    /** What one spin of the wheel costs (UsActGame deducts the same locally). */
    private static final int SPIN_COST = 10;

    private PayRoutes() {
    }

    static void register(BackendServer s, Store st) {
        s.get(P + "/strong/payment-channel", r -> {
            JsonObject product = st.product(r.str("productId"));
            List<Object> channels = new ArrayList<>();
            for (JsonElement e : product == null ? new JsonArray() : st.seedArray("payChannels")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                for (String k : new String[]{"currency", "currentPrice", "localPrice"}) {
                    if (product.has(k)) c.add(k, product.get(k));
                }
                channels.add(c);
            }
            return Json.obj("channels", channels);
        });
        s.post(P + "/create/order", r -> {
            if (st.product(r.str("productId")) == null) throw new ApiError(400, "unknown product");
            if (st.byId("payChannels", "channelId", r.str("channelId")) == null) throw new ApiError(400, "unknown payment channel");
            Order o = new Order();
            o.orderId = "BS" + st.nextSeq();
            o.uid = r.me.uid;
            o.productId = r.str("productId");
            o.channelId = r.str("channelId");
            o.methodCode = r.str("methodCode");
            o.country = r.str("country");
            o.created = st.now();
            st.orders.put(o.orderId, o);
            boolean google = o.channelId.equals("google");
            return Json.obj("orderId", o.orderId, "channelName", google ? "google" : o.channelId,
                    "pageUrl", google ? null : st.base + "/chat/pay?orderId=" + o.orderId);
        });
        // A Play purchase can't be verified here: a non-empty receipt for an own, unpaid order credits it once.
        s.post(P + "/submit/google-receipt", r -> {
            Order o = st.orders.get(r.str("orderId"));
            if (o == null || o.uid != r.me.uid || r.str("receipt").isEmpty()) throw new ApiError(400, "unknown order or empty receipt");
            st.payOrder(o.orderId);
            return true;
        });
        s.post(P + "/report/google-order", r -> st.orders.containsKey(r.str("orderId")));
        s.get(P + "/report/trade", r -> true);
        s.post(P + "/gift/send", r -> sendGift(st, r));
        s.get(P + "/common/load-lottery-info", r -> lotteryInfo(st, r.me));
        s.get(P + "/common/buy-lottery", r -> spin(st, r.me));
    }

    /** sign = md5(recvId + salt + giftId) with one of the salts the app's callers use. */
    private static Object sendGift(Store st, Req r) throws ApiError {
        JsonObject gift = st.byId("gifts", "giftId", r.str("giftId"));
        User to = st.user(r.num("recvId", 0));
        if (gift == null || to == null || to.uid == r.me.uid) throw new ApiError(400, "unknown gift or receiver");
        boolean signed = false;
        for (JsonElement salt : st.seedArray("giftSignSalts")) {
            signed |= Store.md5(to.uid + salt.getAsString() + r.str("giftId")).equalsIgnoreCase(r.str("sign"));
        }
        if (!signed) throw new ApiError(400, "bad sign");
        int price = gift.get("diamond").getAsInt();
        if (!st.spend(r.me, price, "3", "Gift " + gift.get("name").getAsString())) throw new ApiError(UsErrorCodeEnum.BALANCE_NOT_ENOUGH);
        int income = price / 2;
        st.earn(to, income, "3", "Gift " + gift.get("name").getAsString());
        Store.Call c = st.calls.get(r.num("channelId", 0));
        if (c != null) c.giftDiamond += price;
        return Json.obj("giftId", r.str("giftId"), "anchorIncome", income);
    }

    private static Object lotteryInfo(Store st, User me) {
        List<Object> mine = new ArrayList<>();
        List<Object> others = new ArrayList<>();
        for (Store.Win w : st.wins) (w.uid == me.uid ? mine : others).add(st.winView(w));
        for (JsonElement e : st.seedArray("otherWinnings")) {
            Store.Win w = new Store.Win();
            w.nickName = e.getAsJsonObject().get("nickName").getAsString();
            w.bonus = e.getAsJsonObject().get("bonus").getAsInt();
            w.time = st.now() - 3_600_000L * (others.size() + 1);
            others.add(st.winView(w));
        }
        return Json.obj("awardItems", st.seedArray("awardItems"), "myWinnings", mine, "otherWinnings", others);
    }

    /** Award "0000" means the balance is short of a spin. */
    private static Object spin(Store st, User me) {
        if (!st.spend(me, SPIN_COST, "4", "Lucky wheel")) return Json.obj("awardId", "0000", "amount", 0);
        int total = 0;
        for (JsonElement e : st.seedArray("awardItems")) total += e.getAsJsonObject().get("weight").getAsInt();
        int roll = st.random.nextInt(Math.max(1, total));
        JsonObject award = null;
        for (JsonElement e : st.seedArray("awardItems")) {
            award = e.getAsJsonObject();
            roll -= award.get("weight").getAsInt();
            if (roll < 0) break;
        }
        int amount = award.get("amount").getAsInt();
        if (amount > 0) {
            st.earn(me, amount, "4", "Lucky wheel prize");
            Store.Win w = new Store.Win();
            w.uid = me.uid;
            w.nickName = me.nickName;
            w.bonus = amount;
            w.time = st.now();
            st.wins.add(0, w);
        }
        return Json.obj("awardId", award.get("awardId").getAsString(), "amount", amount, "weight", award.get("weight").getAsInt());
    }
}
