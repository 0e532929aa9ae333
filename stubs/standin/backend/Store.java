// Server stand-in: the in-memory state behind BackendServer (users, tokens, follows, blacklist, feeds, calls, orders, diamond flows).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * All state lives here and every handler runs under this object's lock (BackendServer
 * synchronizes on it). Public members are the accessors a test may use.
 */
public final class Store {
    public static final int ROLE_COMMON = 1, ROLE_ANCHOR = 2;
    public static final int ONLINE = 0, BUSY = 1, OFFLINE = 2;
    public static final int RINGING = 0, ACCEPTED = 1, REJECTED = 2, CANCELLED = 3, COMPLETED = 4;

    public static final class Video {
        public String videoUrl, coverUrl;
        public int width, height;
    }

    /** An account (role 1) or an anchor (role 2). Seed fields are filled by Gson. */
    public static final class User {
        public long uid;
        public String email, password, openKey, nickName, avatar, intro = "", country;
        public int gender, age, role, online = OFFLINE, chargePerMin = 60, vipDays;
        public long balance, totalCost, fans, birthday, vipExpire, lastBeat, failedLogins, lockedUntil;
        public String dnd = "closed";
        public List<String> album = new ArrayList<>();
        public List<Video> videos = new ArrayList<>();
        public final Map<String, String> prefs = new HashMap<>();
    }

    public static final class Feed {
        public long id, uid, created;
        public String content, resUrl;
        public int type, likes;
        public final Set<Long> likedBy = new HashSet<>();
    }

    public static final class Call {
        public long channelId, callerId, calleeId, payerId, created, accepted, ended, hangUpId;
        public int callType, rate, state = RINGING, giftDiamond;
        public String callerToken, calleeToken;
        public Map<String, Object> detail;
    }

    public static final class Order {
        public String orderId, productId, channelId, methodCode, country;
        public long uid, created;
        public boolean paid;
    }

    /** categoryId is a key of the app's category list (R.array.a): 1 recharge, 2 call, 3 gift, 4 wheel, 5 reward. */
    static final class Flow {
        long pageId, finishedTime;
        String categoryId, title;
        int diamond, direction;
    }

    static final class Win {
        long uid, time;
        String nickName;
        int bonus;
    }

    final Gson gson = new Gson();
    final String base;
    final JsonObject seed;
    final Random random = new Random(42);
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();
    /** follower -> (followee -> sequence number, the paging cursor). */
    final Map<Long, LinkedHashMap<Long, Long>> follows = new HashMap<>();
    /** uid -> (blocked uid -> time blocked). */
    final Map<Long, LinkedHashMap<Long, Long>> blocks = new HashMap<>();
    public final List<Feed> feeds = new ArrayList<>();
    public final Map<Long, Call> calls = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Long, List<Flow>> flows = new HashMap<>();
    final List<Win> wins = new ArrayList<>();
    final Set<String> robotMarks = new HashSet<>();
    public final Set<String> closedCountries = new HashSet<>();
    private long seq = 1000;
    private long clockOffset;

    Store(String base) {
        this.base = base;
        this.seed = JsonParser.parseString(readSeed().replace("{base}", base)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("closedCountries")) closedCountries.add(e.getAsString());
        for (User u : gson.fromJson(seed.get("accounts"), User[].class)) addUser(u, ROLE_COMMON);
        for (User u : gson.fromJson(seed.get("anchors"), User[].class)) addUser(u, ROLE_ANCHOR);
        for (JsonElement e : seed.getAsJsonArray("feeds")) {
            JsonObject f = e.getAsJsonObject();
            addFeed(f.get("uid").getAsLong(), f.get("content").getAsString(), f.get("resUrl").getAsString(), 0)
                    .likes = f.get("likes").getAsInt();
        }
    }

    /** The seed file: -Dbusa.seed, default stubs/standin/backend/seed.json under the working directory, else the class path. */
    private static String readSeed() {
        Path p = Paths.get(System.getProperty("busa.seed", "stubs/standin/backend/seed.json"));
        try {
            if (Files.isRegularFile(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
                if (in == null) throw new IllegalStateException("seed.json not found at " + p.toAbsolutePath());
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- accessors for tests ----

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the server clock (call durations, VIP expiry) forward. */
    public void advanceTime(long millis) {
        clockOffset += millis;
    }

    public User user(long uid) {
        return users.get(uid);
    }

    public User account(String email) {
        for (User u : users.values()) if (email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    /** Signs the user in without the login screen, as a saved token would. */
    public String issueToken(long uid) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, uid);
        return t;
    }

    /** An anchor calls a user (what the call signalling would carry); returns the ringing call. */
    public Call inviteCall(long fromUid, long toUid) {
        if (user(fromUid) == null || user(toUid) == null) throw new IllegalArgumentException("unknown uid");
        return newCall(user(fromUid), user(toUid), 0);
    }

    /** Marks an order paid and credits it, as a finished payment page would. */
    public boolean payOrder(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.paid) return false;
        o.paid = true;
        User u = user(o.uid);
        JsonObject p = product(o.productId);
        int days = intOf(p, "vipDays");
        if (days > 0) {
            u.vipExpire = Math.max(u.vipExpire, now()) + days * 86_400_000L;
        } else {
            earn(u, intOf(p, "diamond") + intOf(p, "bonus"), "1", "Recharge " + o.productId);
        }
        // The official account tells the phone (MessageDispatcher): type 0 diamonds, 1 VIP.
        io.rong.imlib.RongIMClient.deliver("global-yame" + u.uid, "global-yame100001", io.rong.message.TextMessage.obtain(
                gson.toJson(Json.obj("type", days > 0 ? 1 : 0, "productId", o.productId, "amount", intOf(p, "currentPrice"),
                        "bonus", intOf(p, "bonus"), "currency", p.get("currency").getAsString(), "channelName", o.channelId,
                        "tradeId", o.orderId.replaceAll("\\D", "")))));
        return true;
    }

    // ---- users ----

    User addUser(User u, int role) {
        u.role = role;
        if (u.uid == 0) u.uid = nextUid(role);
        if (u.password != null) u.password = md5(u.password);
        if (u.avatar == null) u.avatar = base + "/media/avatar_" + u.uid + ".png";
        if (u.vipDays > 0) u.vipExpire = now() + u.vipDays * 86_400_000L;
        if (u.birthday == 0) u.birthday = now() - u.age * 365L * 86_400_000L;
        users.put(u.uid, u);
        return u;
    }

    private long nextUid(int role) {
        long max = role == ROLE_ANCHOR ? 20000000 : 10000000;
        for (User u : users.values()) if (u.role == role) max = Math.max(max, u.uid);
        return max + 1;
    }

    User newAccount(String email, String passwordMd5, String openKey, String nickName) {
        User u = gson.fromJson(seed.get("newAccount"), User.class);
        u.email = email;
        u.openKey = openKey;
        u.uid = nextUid(ROLE_COMMON);
        u.nickName = nickName != null && !nickName.isEmpty() ? nickName : "User" + u.uid;
        addUser(u, ROLE_COMMON);
        u.password = passwordMd5;
        flow(u, "5", (int) u.balance, 0, "Sign-up bonus");
        return u;
    }

    boolean isVip(User u) {
        return u.vipExpire > now();
    }

    int onlineOf(User u) {
        for (Call c : calls.values()) {
            if (c.state == ACCEPTED && (c.callerId == u.uid || c.calleeId == u.uid)) return BUSY;
        }
        if (u.role == ROLE_COMMON && now() - u.lastBeat > 180_000) return OFFLINE;
        return u.online;
    }

    String regionOf(String country) {
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("name").getAsString().equals(country)) return c.get("region").getAsString();
        }
        return "en";
    }

    boolean follows(long who, long whom) {
        return follows.getOrDefault(who, new LinkedHashMap<>()).containsKey(whom);
    }

    void setFollow(long who, long whom, boolean on) {
        LinkedHashMap<Long, Long> m = follows.computeIfAbsent(who, k -> new LinkedHashMap<>());
        if (on) m.putIfAbsent(whom, nextSeq()); else m.remove(whom);
    }

    long fansOf(User u) {
        long n = u.fans;
        for (LinkedHashMap<Long, Long> m : follows.values()) if (m.containsKey(u.uid)) n++;
        return n;
    }

    boolean blocked(long who, long whom) {
        return blocks.getOrDefault(who, new LinkedHashMap<>()).containsKey(whom);
    }

    LinkedHashMap<Long, Long> blockList(long who) {
        return blocks.computeIfAbsent(who, k -> new LinkedHashMap<>());
    }

    /** Anchors the viewer may see: not the viewer, not blocked by the viewer. */
    List<User> visibleAnchors(User viewer) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.role == ROLE_ANCHOR && u.uid != viewer.uid && !blocked(viewer.uid, u.uid)) out.add(u);
        }
        return out;
    }

    <T> T pick(List<T> list) {
        return list.isEmpty() ? null : list.get(random.nextInt(list.size()));
    }

    // ---- feeds, calls ----

    Feed addFeed(long uid, String content, String resUrl, int type) {
        Feed f = new Feed();
        f.id = nextSeq();
        f.uid = uid;
        f.content = content;
        f.resUrl = resUrl;
        f.type = type;
        f.created = now();
        feeds.add(0, f);
        return f;
    }

    Feed feed(long id) {
        for (Feed f : feeds) if (f.id == id) return f;
        return null;
    }

    Call newCall(User caller, User callee, int callType) {
        Call c = new Call();
        c.channelId = nextSeq();
        c.callerId = caller.uid;
        c.calleeId = callee.uid;
        User anchor = caller.role == ROLE_ANCHOR ? caller : callee;
        c.payerId = caller.role == ROLE_COMMON ? caller.uid : callee.uid;
        c.rate = anchor.role == ROLE_ANCHOR ? anchor.chargePerMin : 60;
        c.callType = callType;
        c.callerToken = "rtc-" + UUID.randomUUID();
        c.calleeToken = "rtc-" + UUID.randomUUID();
        c.created = now();
        calls.put(c.channelId, c);
        return c;
    }

    /** The user's call that is ringing or connected, if any. */
    Call activeCall(long uid) {
        for (Call c : calls.values()) {
            if ((c.state == RINGING || c.state == ACCEPTED) && (c.callerId == uid || c.calleeId == uid)) return c;
        }
        return null;
    }

    // ---- diamonds ----

    boolean spend(User u, int amount, String category, String title) {
        if (u.balance < amount) return false;
        u.balance -= amount;
        u.totalCost += amount;
        flow(u, category, amount, 1, title);
        return true;
    }

    void earn(User u, int amount, String category, String title) {
        u.balance += amount;
        flow(u, category, amount, 0, title);
    }

    private void flow(User u, String category, int diamond, int direction, String title) {
        if (diamond <= 0) return;
        Flow f = new Flow();
        f.pageId = nextSeq();
        f.categoryId = category;
        f.diamond = diamond;
        f.direction = direction;
        f.title = title;
        f.finishedTime = now();
        flows.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(0, f);
    }

    // ---- seed lookups ----

    JsonObject product(String productId) {
        JsonObject p = seed.getAsJsonObject("products");
        for (String list : new String[]{"diamonds", "vipMembers"}) {
            for (JsonElement e : p.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) return e.getAsJsonObject();
            }
        }
        JsonObject first = seed.getAsJsonObject("firstRecharge");
        return first.get("productId").getAsString().equals(productId) ? first : null;
    }

    JsonObject byId(String array, String key, String id) {
        for (JsonElement e : seed.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static int intOf(JsonObject o, String k) {
        return o != null && o.has(k) ? o.get(k).getAsInt() : 0;
    }

    // ---- JSON views, named as the app's beans name their fields ----

    Map<String, Object> userInfo(User u) {
        return Json.obj("uid", u.uid, "nickName", u.nickName, "avatar", u.avatar, "gender", u.gender,
                "age", u.age, "role", u.role, "online", onlineOf(u), "vipMember", isVip(u),
                "balance", u.balance, "country", u.country, "totalCost", u.totalCost,
                "vipExpiredDate", isVip(u) ? u.vipExpire : 0L);
    }

    Map<String, Object> userShow(User u, User viewer, long pageId) {
        return Json.obj("uid", u.uid, "nickName", u.nickName, "avatar", u.avatar, "age", u.age,
                "gender", u.gender, "chargePerMin", u.chargePerMin, "countryCode", u.country,
                "followed", follows(viewer.uid, u.uid) ? 1 : 0, "online", onlineOf(u),
                "pageId", pageId, "region", regionOf(u.country), "role", u.role);
    }

    Map<String, Object> feedView(Feed f, User viewer) {
        User a = user(f.uid);
        return Json.obj("id", f.id, "uid", f.uid, "content", f.content, "resUrl", f.resUrl, "type", f.type,
                "status", 0, "likedTimes", (long) f.likes, "nickName", a.nickName, "avatar", a.avatar,
                "age", a.age, "gender", a.gender, "country", a.country, "online", onlineOf(a),
                "followed", follows(viewer.uid, a.uid) ? 1 : 0);
    }

    Map<String, Object> countryInfo(User u) {
        List<Object> list = new ArrayList<>();
        String icon = "";
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            list.add(c);
            if (c.get("name").getAsString().equals(u.country)) icon = c.get("iconUrl").getAsString();
        }
        return Json.obj("countries", list, "country", u.country, "iconUrl", icon, "region", regionOf(u.country));
    }

    Map<String, Object> commonData(User u) {
        JsonObject basic = seed.getAsJsonObject("basicData").deepCopy();
        basic.addProperty("dontDisturbMode", u.dnd);
        basic.addProperty("rongCloudToken", "global-yame" + u.uid);
        basic.addProperty("agoraRtmToken", "rtm-" + u.uid);
        return Json.obj("userInfo", userInfo(u), "basicData", basic, "countryInfo", countryInfo(u),
                "productInfo", seed.get("products"), "gifts", seed.get("gifts"), "banners", seed.get("banners"));
    }

    List<Object> flowsOf(User u) {
        List<Object> out = new ArrayList<>();
        for (Flow f : flows.getOrDefault(u.uid, Collections.emptyList())) {
            out.add(Json.obj("pageId", f.pageId, "categoryId", f.categoryId, "diamond", f.diamond,
                    "direction", f.direction, "finishedTime", f.finishedTime, "title", f.title));
        }
        return out;
    }

    Map<String, Object> winView(Win w) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return Json.obj("nickName", w.nickName, "bonus", w.bonus, "finishedTime", iso.format(new Date(w.time)));
    }

    JsonArray seedArray(String key) {
        return seed.getAsJsonArray(key);
    }

    long nextSeq() {
        return ++seq;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
