/*
 * Stores a list of user profiles for the user-intro notification and hands them out one at a time.
 * saveUserShows serializes a result to JSON and replaces the cached row with it. fetchNextUserShow
 * reads the first cached row and parses it. It returns the first user whose ID is not yet in
 * userShownCache and records that ID. As a result, each ID is returned at most once while the map
 * keeps it.
 */
package app.chat.message2;

import com.chat.base.busa.usbean.UsNotificationResultJson;
import com.chat.base.busa.usbean.home.UsUserShow;
import com.chat.base.busa.usbean.home.UsUserShowResult;
import com.google.gson.reflect.TypeToken;

import app.payment.GsonHelper;
import app.payment.UserInfoCache;

import java.util.HashMap;
import java.util.Map;

public class UserShowRepository {

    /**
     * Keyed by user ID as a string; only whether a key is present is checked.
     */
    public static final Map<String, Boolean> userShownCache = new HashMap<>();

    public static UsUserShow fetchNextUserShow() {
        UsNotificationResultJson cacheContent = UserInfoCache.getCacheManager()
                .table(UsNotificationResultJson.class)
                .query()
                .first()
                .execute();
        // No cached row, or a row without content, means there is no user to show.
        if (null == cacheContent || null == cacheContent.getContent()) return null;
        UsUserShowResult userShowResult = GsonHelper.getGson().fromJson(cacheContent.getContent(), new TypeToken<UsUserShowResult>() {
        }.getType());

        // Follows list order, marking the returned user immediately; when every user is already
        // marked, the method returns null.
        for (UsUserShow usUserShow : userShowResult.getUserShows()) {
            if (!userShownCache.containsKey(String.valueOf(usUserShow.getUid()))) {
                userShownCache.put(String.valueOf(usUserShow.getUid()), true);
                return usUserShow;
            }
        }
        return null;
    }

    public static void saveUserShows(UsUserShowResult result) {
        UsNotificationResultJson cache = new UsNotificationResultJson();
        cache.setContent(GsonHelper.getInstance().toJson(result));
        // Clearing before the insert leaves only the latest result, which is the row that first()
        // in fetchNextUserShow reads.
        UserInfoCache.getCacheManager()
                .table(UsNotificationResultJson.class)
                .clear();
        UserInfoCache.getCacheManager()
                .table(UsNotificationResultJson.class)
                .insert(cache);
    }
}
