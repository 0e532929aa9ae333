// Server stand-in: sign-in, the common data, the own profile, preferences, heartbeat and robot marks.
package standin.backend;

import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer.ApiError;
import standin.backend.BackendServer.Req;
import standin.backend.Store.User;

final class AccountRoutes {
    private static final String P = "/tump/busa";
    /** UsLoginParams.source of the hidden UID login and of e-mail accounts (UsActLogin, UsActRegister). */
    private static final int SOURCE_UID = 4, SOURCE_EMAIL = 5;

    private AccountRoutes() {
    }

    static void register(BackendServer s, Store st) {
        s.post(P + "/login", r -> login(st, r));
        s.noToken(P + "/login");
        s.get("/chat/login-opened", r -> st.seed.get("facebookLoginOpened").getAsBoolean());
        s.noToken("/chat/login-opened");
        s.get(P + "/logout", r -> {
            st.tokens.values().removeIf(uid -> uid == r.me.uid);
            return true;
        });
        s.get(P + "/strong/basic-data", r -> st.commonData(r.me));
        s.get(P + "/strong/user-basic", r -> st.userInfo(r.me));
        s.get(P + "/strong/user-extra", r -> Json.obj("birthday", r.me.birthday, "intro", r.me.intro));
        s.post(P + "/user-info/edit", r -> edit(st, r));
        s.get(P + "/strong/user-flow", r -> Json.obj("flows",
                page(st.flowsOf(r.me), r.num("pageId", 0), (int) r.num("pageSize", 20))));
        s.get(P + "/strong/search-anchor", r -> {
            User u = st.user(r.num("targetUid", 0));
            if (u == null) throw new ApiError(400, "user not found");
            return st.userInfo(u);
        });
        s.get(P + "/strong/diamond-first-buying", r -> {
            for (Store.Order o : st.orders.values()) if (o.uid == r.me.uid && o.paid) return null;
            return st.seed.get("firstRecharge");
        });
        s.get(P + "/pref/save", r -> {
            r.me.prefs.put(r.str("name"), r.str("value"));
            if (r.str("value").equals("opened") || r.str("value").equals("closed")) r.me.dnd = r.str("value");
            return true;
        });
        s.get(P + "/call/change-dontdisturb", r -> {
            r.me.dnd = r.num("status", 0) == 1 ? "opened" : "closed";
            return true;
        });
        s.post(P + "/report/heartbeat", r -> {
            r.me.online = (int) r.num("online", Store.ONLINE);
            r.me.lastBeat = st.now();
            return true;
        });
        for (String mark : new String[]{"answered", "pause"}) {
            s.get(P + "/robot/chat-msg/" + mark, r -> {
                st.robotMarks.add(mark + ":" + r.str("sid") + ":" + r.str("msgId"));
                return true;
            });
        }
    }

    /**
     * E-mail login (source 5, optType 1), registration (source 5, optType 0), the hidden UID login
     * (source 4) and Google/Facebook (any other source, keyed by openId or token). Account
     * problems come back as data.errorCode with code 200, as UsActLogin and UsActRegister read them.
     */
    private static Object login(Store st, Req r) throws ApiError {
        if (r.country != null && st.closedCountries.contains(r.country)) throw new ApiError(UsErrorCodeEnum.LOGIN_AREA_NOT_OPEN);
        int source = (int) r.num("source", 0);
        String openId = r.str("openId").trim().toLowerCase();
        String password = r.str("password");
        User u;
        if (source == SOURCE_EMAIL) {
            if (openId.isEmpty() || password.isEmpty()) return refused(UsErrorCodeEnum.MAIL_OR_PASSWORD_IS_INCORRECT);
            u = st.account(openId);
            if (r.num("optType", 1) == 0) {
                if (u != null) return refused(UsErrorCodeEnum.HAS_BEAN_REGISTERED);
                u = st.newAccount(openId, password, null, r.str("nickName"));
            } else {
                if (u == null) return refused(UsErrorCodeEnum.ACCOUNT_DOES_NOT_EXIST);
                if (u.lockedUntil > st.now()) return refused(UsErrorCodeEnum.EXCEEDED_TIMES);
                if (!password.equalsIgnoreCase(u.password)) {
                    if (++u.failedLogins >= 5) u.lockedUntil = st.now() + 600_000;
                    return refused(UsErrorCodeEnum.MAIL_OR_PASSWORD_IS_INCORRECT);
                }
                u.failedLogins = 0;
            }
        } else if (source == SOURCE_UID) {
            u = st.user(r.num("uid", 0));
            if (u == null || u.role != Store.ROLE_COMMON) return refused(UsErrorCodeEnum.ACCOUNT_DOES_NOT_EXIST);
        } else {
            String key = source + ":" + (openId.isEmpty() ? r.str("token") : openId);
            if (r.str("token").isEmpty()) throw new ApiError(UsErrorCodeEnum.ACCOUNT_OR_PASSWORD_ERROR);
            u = null;
            for (User x : st.users.values()) if (key.equals(x.openKey)) u = x;
            if (u == null) u = st.newAccount(null, null, key, r.str("nickName"));
        }
        return Json.obj("accessToken", st.issueToken(u.uid), "errorCode", 0);
    }

    private static Object refused(UsErrorCodeEnum e) {
        return Json.obj("errorCode", e.getCode());
    }

    private static Object edit(Store st, Req r) throws ApiError {
        String nick = r.str("nickName").trim();
        if (!nick.isEmpty()) {
            for (User x : st.users.values()) {
                if (x.uid != r.me.uid && nick.equalsIgnoreCase(x.nickName)) throw new ApiError(UsErrorCodeEnum.DUPLICATE_NICKNAME);
            }
            r.me.nickName = nick;
        }
        if (r.body.has("avatar")) r.me.avatar = r.str("avatar");
        if (r.body.has("intro")) r.me.intro = r.str("intro");
        if (r.body.has("birthday")) r.me.birthday = r.num("birthday", r.me.birthday);
        if (r.body.has("gender")) r.me.gender = (int) r.num("gender", r.me.gender);
        return true;
    }

    /** A cursor page of maps carrying "pageId", newest first: those below the cursor (all when it is 0). */
    @SuppressWarnings("unchecked")
    static List<Object> page(List<Object> newestFirst, long cursor, int size) {
        List<Object> out = new ArrayList<>();
        for (Object o : newestFirst) {
            long id = ((Number) ((Map<String, Object>) o).get("pageId")).longValue();
            if ((cursor <= 0 || id < cursor) && out.size() < Math.max(size, 1)) out.add(o);
        }
        return out;
    }
}
