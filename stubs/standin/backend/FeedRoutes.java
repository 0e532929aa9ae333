// Server stand-in: feeds (publish, region list, per-user list, like, delete).
package standin.backend;

import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer.ApiError;
import standin.backend.BackendServer.Req;
import standin.backend.Store.Feed;

final class FeedRoutes {
    private static final String P = "/tump/busa";

    private FeedRoutes() {
    }

    static void register(BackendServer s, Store st) {
        // The app pages both lists by the id of the last feed it holds (pageNo carries it for feed-rand).
        s.get(P + "/strong/feed-rand", r -> list(st, r, 0, r.num("pageNo", 0)));
        s.get(P + "/strong/feed-personal", r -> list(st, r, r.num("viewedId", 0), r.num("pageId", 0)));
        s.get(P + "/discover/feed-like", r -> {
            Feed f = feed(st, r);
            if (f.likedBy.add(r.me.uid)) f.likes++;
            return true;
        });
        s.get(P + "/discover/feed-delete", r -> {
            Feed f = feed(st, r);
            if (f.uid != r.me.uid) throw new ApiError(400, "only the author may delete a feed");
            st.feeds.remove(f);
            return true;
        });
        s.post(P + "/discover/feed-pub", r -> {
            String content = r.str("content");
            if (!st.isVip(r.me)) throw new ApiError(UsErrorCodeEnum.NOT_VIP);
            if (r.str("resUrl").isEmpty() || content.length() > 99) throw new ApiError(400, "a feed needs 1-3 pictures and at most 99 characters");
            return st.addFeed(r.me.uid, content, r.str("resUrl"), (int) r.num("type", 0)).id;
        });
    }

    /** Newest first, below the cursor id; by author when uid is set, else by the region asked (all when empty). */
    private static Object list(Store st, Req r, long uid, long cursor) {
        String region = r.str("region");
        int size = (int) Math.max(1, r.num("pageSize", 20));
        List<Object> out = new ArrayList<>();
        for (Feed f : st.feeds) {
            if (out.size() >= size) break;
            if (cursor > 0 && f.id >= cursor) continue;
            if (uid != 0 ? f.uid != uid : st.blocked(r.me.uid, f.uid)) continue;
            if (uid == 0 && !region.isEmpty() && !region.equals(st.regionOf(st.user(f.uid).country))) continue;
            out.add(st.feedView(f, r.me));
        }
        return Json.obj("feeds", out);
    }

    private static Feed feed(Store st, Req r) throws ApiError {
        Feed f = st.feed(r.num("feedId", 0));
        if (f == null) throw new ApiError(400, "feed not found");
        return f;
    }
}
