/*
 * Keeps app data in an ObjectBox store that init opens, and init must run first because every call
 * goes through boxStore. Single-row data (basic data, user info, and the country, gift, product
 * and banner JSON) is wiped and rewritten on each save, so the first row read back is the latest.
 * Per-user rows (other users' names, details, blocked users) are found by uid and updated in
 * place. Receipts and payment orders are rows added and removed one at a time. CacheManager and
 * Table expose the same boxes as a call chain.
 */
package app.payment;

import android.content.Context;

import com.chat.base.busa.usbean.MyObjectBox;
import com.chat.base.busa.usbean.UsBasicData;
import com.chat.base.busa.usbean.common.UsBannerResourceJson;
import com.chat.base.busa.usbean.common.UsBannersBean;
import com.chat.base.busa.usbean.country.UsCountryInfoVo;
import com.chat.base.busa.usbean.country.UsCountryInfoVoJson;
import com.chat.base.busa.usbean.gift.UsGiftResource;
import com.chat.base.busa.usbean.gift.UsGiftResourceJson;
import com.chat.base.busa.usbean.http.UsReceiptParams;
import com.chat.base.busa.usbean.paymsg.UsGooglePaymentOrder;
import com.chat.base.busa.usbean.paymsg.UsGooglePaymentOrder_;
import com.chat.base.busa.usbean.paymsg.UsProductInfoVo;
import com.chat.base.busa.usbean.paymsg.UsProductSalesJson;
import com.chat.base.busa.usbean.user.UsRemoteUserInfo;
import com.chat.base.busa.usbean.user.UsRemoteUserInfo_;
import com.chat.base.busa.usbean.user.UsUserDetailBean;
import com.chat.base.busa.usbean.user.UsUserDetailBean_;
import com.chat.base.busa.usbean.user.UsUserInfo;
import com.chat.base.busa.usbean.user.UsViolationUserInfo;
import com.chat.base.busa.usbean.user.UsViolationUserInfo_;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * The local cache over MyObjectBox's store. Lists and nested beans are kept as one JSON row in
 * their *Json entity; flat entities are stored as they are.
 */
public final class UserInfoCache {
    /**
     * Null until init; before that, any box() call throws NullPointerException.
     */
    private static BoxStore boxStore;
    private static CacheManager cacheManager;

    /**
     * A second call closes the old store before building a new one in files/objectbox and replaces
     * the CacheManager; a Table taken earlier still holds a Box of the closed store.
     */
    public static void init(Context context) {
        if (boxStore != null) {
            boxStore.close();
        }
        boxStore = MyObjectBox.builder().directory(new File(context.getFilesDir(), "objectbox")).build();
        cacheManager = new CacheManager();
    }

    public static CacheManager getCacheManager() {
        return cacheManager;
    }

    private static <T> Box<T> box(Class<T> clazz) {
        return boxStore.boxFor(clazz);
    }

    /** Replaces the single row of an entity. */
    private static <T> void replace(Class<T> clazz, T entity) {
        // removeAll and put are two separate calls, so between them the entity has no row and
        // first() returns null.
        box(clazz).removeAll();
        box(clazz).put(entity);
    }

    /**
     * Null when the box is empty; if several rows exist, it returns whichever one getAll lists
     * first.
     */
    private static <T> T first(Class<T> clazz) {
        List<T> all = box(clazz).getAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Null JSON, as from a row with no content, gives null without parsing.
     */
    private static <T> T fromJson(String json, Type type) {
        return json == null ? null : GsonHelper.getGson().fromJson(json, type);
    }

    public static UsBasicData loadBasicData() {
        return first(UsBasicData.class);
    }

    public static void saveBasicData(UsBasicData basicData) {
        // Id 0 makes ObjectBox store it as a new object; together with removeAll in replace, this
        // keeps a single row.
        basicData.id = 0;
        replace(UsBasicData.class, basicData);
    }

    public static UsUserInfo loadUserInfo() {
        return first(UsUserInfo.class);
    }

    public static void saveUserInfo(UsUserInfo userInfo) {
        userInfo.id = 0;
        replace(UsUserInfo.class, userInfo);
    }

    public static UsCountryInfoVo loadCountryInfo() {
        UsCountryInfoVoJson row = first(UsCountryInfoVoJson.class);
        return row == null ? null : fromJson(row.getContent(), UsCountryInfoVo.class);
    }

    public static void saveCountryInfo(UsCountryInfoVo countryInfo) {
        UsCountryInfoVoJson row = new UsCountryInfoVoJson();
        row.setContent(GsonHelper.getInstance().toJson(countryInfo));
        replace(UsCountryInfoVoJson.class, row);
    }

    public static List<UsGiftResource> loadGifts() {
        UsGiftResourceJson row = first(UsGiftResourceJson.class);
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // UsGiftResource objects rather than maps.
        return row == null ? null : fromJson(row.getContent(), new TypeToken<List<UsGiftResource>>() {
        }.getType());
    }

    public static void saveGifts(List<UsGiftResource> gifts) {
        UsGiftResourceJson row = new UsGiftResourceJson();
        row.setContent(GsonHelper.getInstance().toJson(gifts));
        replace(UsGiftResourceJson.class, row);
    }

    public static UsProductInfoVo loadProduct() {
        UsProductSalesJson row = first(UsProductSalesJson.class);
        return row == null ? null : fromJson(row.getContent(), UsProductInfoVo.class);
    }

    public static void saveProduct(UsProductInfoVo product) {
        UsProductSalesJson row = new UsProductSalesJson();
        row.setContent(GsonHelper.getInstance().toJson(product));
        replace(UsProductSalesJson.class, row);
    }

    public static List<UsBannersBean> loadBanners() {
        UsBannerResourceJson row = first(UsBannerResourceJson.class);
        return row == null ? null : fromJson(row.getContent(), new TypeToken<List<UsBannersBean>>() {
        }.getType());
    }

    public static void saveBanners(List<UsBannersBean> banners) {
        UsBannerResourceJson row = new UsBannerResourceJson();
        row.setContent(GsonHelper.getInstance().toJson(banners));
        replace(UsBannerResourceJson.class, row);
    }

    /** Keeps the name and avatar of another user, one row per uid. */
    public static void saveUserInfo(String uid, String nickName, String avatar) {
        // Looks up the stored row first so that put updates it by its id; only an unknown uid gets
        // a new object.
        UsRemoteUserInfo info = getRemoteUserInfo(uid);
        if (info == null) {
            info = new UsRemoteUserInfo();
            info.setUid(uid);
        }
        info.setNickName(nickName);
        info.setAvatar(avatar);
        box(UsRemoteUserInfo.class).put(info);
    }

    public static UsRemoteUserInfo getRemoteUserInfo(String uid) {
        // findFirst gives null when no row has that uid.
        return box(UsRemoteUserInfo.class).query(UsRemoteUserInfo_.uid.equal(uid)).build().findFirst();
    }

    public static UsUserDetailBean getDetail(long uid) {
        return box(UsUserDetailBean.class).query(UsUserDetailBean_.uid.equal(uid)).build().findFirst();
    }

    public static void saveDetail(UsUserDetailBean detail) {
        // Taking over the stored row's id makes put overwrite it instead of adding a second row
        // for the uid; a new uid keeps id 0 and is inserted.
        UsUserDetailBean old = getDetail(detail.getUid());
        detail.id = old == null ? 0 : old.id;
        box(UsUserDetailBean.class).put(detail);
    }

    public static List<UsViolationUserInfo> getBlockedUsers() {
        return box(UsViolationUserInfo.class).getAll();
    }

    public static UsViolationUserInfo findBlockedUser(String uid) {
        return box(UsViolationUserInfo.class).query(UsViolationUserInfo_.uid.equal(uid)).build().findFirst();
    }

    public static void addBlockedUser(Long uid) {
        // The lookup keeps one row per uid; String.valueOf stores a null uid as the text "null".
        if (findBlockedUser(String.valueOf(uid)) == null) {
            UsViolationUserInfo info = new UsViolationUserInfo();
            info.setUid(String.valueOf(uid));
            box(UsViolationUserInfo.class).put(info);
        }
    }

    /**
     * An unknown uid leaves the box untouched.
     */
    public static void removeFromCache(Long uid) {
        UsViolationUserInfo info = findBlockedUser(String.valueOf(uid));
        if (info != null) {
            box(UsViolationUserInfo.class).remove(info.id);
        }
    }

    public static void saveReceipt(UsReceiptParams receipt) {
        box(UsReceiptParams.class).put(receipt);
    }

    public static List<UsReceiptParams> getReceipts() {
        return box(UsReceiptParams.class).getAll();
    }

    public static void removeReceipt(UsReceiptParams receipt) {
        // Removes by id, so the receipt must carry the id ObjectBox gave it, for example one taken
        // from getReceipts().
        box(UsReceiptParams.class).remove(receipt.id);
    }

    public static List<UsGooglePaymentOrder> getUnreportedOrders() {
        // Only orders whose reported field equals 0 come back; any other value counts as reported.
        return box(UsGooglePaymentOrder.class).query(UsGooglePaymentOrder_.reported.equal(0)).build().find();
    }

    public static UsGooglePaymentOrder getOrder(String orderId) {
        return box(UsGooglePaymentOrder.class).query(UsGooglePaymentOrder_.orderId.equal(orderId)).build().findFirst();
    }

    public static void saveGooglePaymentOrder(UsGooglePaymentOrder order) {
        box(UsGooglePaymentOrder.class).put(order);
    }

    /** Table access as the repositories use it: table(X.class).query().first().execute(). */
    public static final class CacheManager {
        public <T> Table<T> table(Class<T> clazz) {
            // A new wrapper on each call, bound to the box of whatever store is current at that
            // moment.
            return new Table<>(box(clazz));
        }
    }

    public static final class Table<T> {
        private final Box<T> box;

        Table(Box<T> box) {
            this.box = box;
        }

        /**
         * query() and first() return the same Table and filter nothing; execute() always yields
         * the first row of the whole box.
         */
        public Table<T> query() {
            return this;
        }

        public Table<T> first() {
            return this;
        }

        /**
         * Same rule as first(): null when the box is empty.
         */
        public T execute() {
            List<T> all = box.getAll();
            return all.isEmpty() ? null : all.get(0);
        }

        public void clear() {
            box.removeAll();
        }

        /**
         * put inserts the entity, or overwrites the row when the entity's id is already stored.
         */
        public void insert(T entity) {
            box.put(entity);
        }
    }
}
