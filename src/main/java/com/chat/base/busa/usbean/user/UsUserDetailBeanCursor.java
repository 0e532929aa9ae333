/*
 * Writes UsUserDetailBean objects into an ObjectBox store in two native calls. put first sends the
 * four strings with PUT_FLAG_FIRST, then sends six numbers with PUT_FLAG_COMPLETE and the entity's
 * key, and copies the returned key onto the entity. Property ids come from UsUserDetailBean_.
 */
package com.chat.base.busa.usbean.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox Cursor
 */
public final class UsUserDetailBeanCursor extends Cursor<UsUserDetailBean> {
    private final static UsUserDetailBean_.UsUserDetailBeanIdGetter ID_GETTER = UsUserDetailBean_.__ID_GETTER;


    // properties
    private final static int __ID_uid = UsUserDetailBean_.uid.id;
    private final static int __ID_nickName = UsUserDetailBean_.nickName.id;
    private final static int __ID_age = UsUserDetailBean_.age.id;
    private final static int __ID_gender = UsUserDetailBean_.gender.id;
    private final static int __ID_intro = UsUserDetailBean_.intro.id;
    private final static int __ID_followed = UsUserDetailBean_.followed.id;
    private final static int __ID_fansNumber = UsUserDetailBean_.fansNumber.id;
    private final static int __ID_online = UsUserDetailBean_.online.id;
    private final static int __ID_region = UsUserDetailBean_.region.id;
    private final static int __ID_countryCode = UsUserDetailBean_.countryCode.id;

    public UsUserDetailBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsUserDetailBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UsUserDetailBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(UsUserDetailBean entity) {
        String nickName = entity.getNickName();
        int __id2 = nickName != null ? __ID_nickName : 0;
        String intro = entity.getIntro();
        int __id5 = intro != null ? __ID_intro : 0;
        String region = entity.getRegion();
        int __id10 = region != null ? __ID_region : 0;
        String countryCode = entity.getCountryCode();
        int __id11 = countryCode != null ? __ID_countryCode : 0;

        // This call fills all four string slots and passes key 0, since the key goes with the
        // completing call; the second call therefore leaves its string slots empty.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, nickName, __id5, intro,
                __id10, region, __id11, countryCode);

        Long uid = entity.getUid();
        int __id1 = uid != null ? __ID_uid : 0;
        Long fansNumber = entity.getFansNumber();
        int __id7 = fansNumber != null ? __ID_fansNumber : 0;
        Integer age = entity.getAge();
        int __id3 = age != null ? __ID_age : 0;
        Integer gender = entity.getGender();
        int __id4 = gender != null ? __ID_gender : 0;
        Integer followed = entity.getFollowed();
        int __id6 = followed != null ? __ID_followed : 0;
        Integer online = entity.getOnline();
        int __id8 = online != null ? __ID_online : 0;

        // uid, fansNumber and age fill the long slots, and gender, followed and online fill the
        // int slots. Each ternary picks 0 when its id is 0, so a null is never unboxed: a null age
        // gives __id3 = 0 and value 0.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __id1, __id1 != 0 ? uid : 0, __id7, __id7 != 0 ? fansNumber : 0, __id3, __id3 != 0 ? age : 0,
                __id4, __id4 != 0 ? gender : 0, __id6, __id6 != 0 ? followed : 0, __id8, __id8 != 0 ? online : 0,
                0, 0, 0, 0);
        // A key of 0 makes the store assign a new one, saved here so a later put updates the same
        // row.
        entity.id = __assignedId;

        return __assignedId;
    }

    public final static class Factory implements CursorFactory<UsUserDetailBean> {
        @Override
        public Cursor<UsUserDetailBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UsUserDetailBeanCursor(tx, cursor, boxStore);
        }
    }
}
