// Server stand-in: users by region, profiles, albums, videos, follows and the blacklist.
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer.ApiError;
import standin.backend.BackendServer.Req;
import standin.backend.Store.User;

final class PeopleRoutes {
    private static final String P = "/tump/busa";

    private PeopleRoutes() {
    }

    static void register(BackendServer s, Store st) {
        s.get(P + "/strong/user-anchor", r -> byRegion(st, r));
        s.get(P + "/strong/user-follow", r -> {
            List<Object> shows = new ArrayList<>();
            List<Map.Entry<Long, Long>> entries = new ArrayList<>(st.follows.getOrDefault(r.me.uid, new LinkedHashMap<>()).entrySet());
            for (int i = entries.size() - 1; i >= 0; i--) {
                shows.add(st.userShow(st.user(entries.get(i).getKey()), r.me, entries.get(i).getValue()));
            }
            return Json.obj("userShows", AccountRoutes.page(shows, r.num("pageId", 0), (int) r.num("pageSize", 20)));
        });
        s.get(P + "/strong/detail/main", r -> detail(st, r.me, viewed(st, r)));
        s.get(P + "/strong/detail/album", r -> {
            User u = viewed(st, r);
            List<Object> media = new ArrayList<>();
            for (int i = 0; i < u.album.size(); i++) {
                media.add(Json.obj("id", (long) i + 1, "resUrl", u.album.get(i), "type", 0, "locked", 0, "diamonds", 0));
            }
            return Json.obj("media", media);
        });
        s.get(P + "/strong/detail/video-list", r -> Json.obj("videos", viewed(st, r).videos));
        s.get(P + "/strong/detail/video", r -> {
            User u = viewed(st, r);
            return u.videos.isEmpty() ? null : u.videos.get(0);
        });
        s.get(P + "/strong/recommend-anchors", r -> {
            List<Object> anchors = new ArrayList<>();
            for (User u : st.visibleAnchors(r.me)) {
                if (st.onlineOf(u) == Store.ONLINE && anchors.size() < 6) anchors.add(st.userShow(u, r.me, u.uid));
            }
            return Json.obj("anchors", anchors);
        });
        s.get(P + "/user-show/detail/follow", r -> {
            User u = other(st, r, "followUid");
            st.setFollow(r.me.uid, u.uid, r.num("type", 0) == 0);
            return true;
        });
        s.get(P + "/user-info/check-follow", r -> st.follows(r.me.uid, other(st, r, "followUid").uid) ? 1 : 0);
        s.get(P + "/app/update-black-list", r -> {
            User u = other(st, r, "targetUid");
            if (r.num("type", 0) == 0) {
                st.blockList(r.me.uid).putIfAbsent(u.uid, st.now());
                st.setFollow(r.me.uid, u.uid, false);
            } else {
                st.blockList(r.me.uid).remove(u.uid);
            }
            return true;
        });
        s.get(P + "/app/load-black-list", r -> {
            List<Object> list = new ArrayList<>();
            List<Map.Entry<Long, Long>> entries = new ArrayList<>(st.blockList(r.me.uid).entrySet());
            for (int i = entries.size() - 1; i >= 0; i--) {
                User u = st.user(entries.get(i).getKey());
                list.add(Json.obj("blackUid", u.uid, "nickName", u.nickName, "avatar", u.avatar, "timestamp", entries.get(i).getValue()));
            }
            return Json.obj("blacklists", list);
        });
    }

    /** Anchors of a region (all regions when it is empty or "all", the picker's English), 1-based pageNo, blocked users left out. */
    private static Object byRegion(Store st, Req r) {
        String region = r.str("region");
        List<User> all = new ArrayList<>();
        for (User u : st.visibleAnchors(r.me)) {
            if (region.isEmpty() || region.equals("all") || region.equals(st.regionOf(u.country))) all.add(u);
        }
        int size = (int) Math.max(1, r.num("pageSize", 20));
        int from = (int) Math.max(0, (r.num("pageNo", 1) - 1) * size);
        List<Object> shows = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + size); i++) shows.add(st.userShow(all.get(i), r.me, i + 1));
        return Json.obj("userShows", shows);
    }

    private static Object detail(Store st, User me, User u) {
        List<Object> feeds = new ArrayList<>();
        for (Store.Feed f : st.feeds) if (f.uid == u.uid && feeds.size() < 10) feeds.add(st.feedView(f, me));
        return Json.obj("uid", u.uid, "nickName", u.nickName, "age", u.age, "gender", u.gender, "intro", u.intro,
                "followed", st.follows(me.uid, u.uid) ? 1 : 0, "fansNumber", st.fansOf(u), "online", st.onlineOf(u),
                "region", st.regionOf(u.country), "countryCode", u.country, "feeds", feeds, "albumResUrls", u.album);
    }

    private static User viewed(Store st, Req r) throws ApiError {
        User u = st.user(r.num("viewedId", 0));
        if (u == null) throw new ApiError(400, "user not found");
        return u;
    }

    /** Another existing user named by the query key. */
    private static User other(Store st, Req r, String key) throws ApiError {
        User u = st.user(r.num(key, 0));
        if (u == null) throw new ApiError(400, "user not found");
        if (u.uid == r.me.uid) throw new ApiError(400, "not allowed on yourself");
        return u;
    }
}
