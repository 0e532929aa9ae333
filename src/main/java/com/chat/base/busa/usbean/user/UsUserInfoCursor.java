/*
 * Writes UsUserInfo objects into an ObjectBox store. put reads each property through the getters
 * and sends them in two native calls: a first pass flagged PUT_FLAG_FIRST, then a closing pass
 * flagged PUT_FLAG_COMPLETE that carries the key. It then writes the returned key back into
 * entity.id. The property ids it sends are copied once from UsUserInfo_, and Factory lets the
 * store build a cursor per transaction.
 */
package com.chat.base.busa.usbean.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * 用戶信息
 */

public final class UsUserInfoCursor extends Cursor<UsUserInfo> {
    /**
     * This is the same getter UsUserInfo_ hands out, so getId reads the key from the field put
     * writes it to.
     */
    private static final UsUserInfo_.UsUserInfoIdGetter ID_GETTER = UsUserInfo_.__ID_GETTER;

    /**
     * These are copied from the Property constants in UsUserInfo_, so they always match them; for
     * example nickName is 2 and uid is 1.
     */
    private static final int __ID_nickName = UsUserInfo_.nickName.id;
    private static final int __ID_avatar = UsUserInfo_.avatar.id;
    private static final int __ID_gender = UsUserInfo_.gender.id;
    private static final int __ID_age = UsUserInfo_.age.id;
    private static final int __ID_role = UsUserInfo_.role.id;
    private static final int __ID_online = UsUserInfo_.online.id;
    private static final int __ID_vipMember = UsUserInfo_.vipMember.id;
    private static final int __ID_balance = UsUserInfo_.balance.id;
    private static final int __ID_country = UsUserInfo_.country.id;
    private static final int __ID_totalCost = UsUserInfo_.totalCost.id;
    private static final int __ID_vipExpiredDate = UsUserInfo_.vipExpiredDate.id;
    private static final int __ID_uid = UsUserInfo_.uid.id;


    public UsUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsUserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UsUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @noinspection DataFlowIssue
     */
    @Override
    public final long put(UsUserInfo entity) {
        String nickName = entity.getNickName();
        // A null string gets property id 0; for example, nickName == null gives __id1 = 0, and
        // that slot carries no value.
        int __id1 = nickName != null ? __ID_nickName : 0;
        String avatar = entity.getAvatar();
        int __id2 = avatar != null ? __ID_avatar : 0;
        String country = entity.getCountry();
        int __id10 = country != null ? __ID_country : 0;
        
        Long balance = entity.getBalance();
        // The call below tests the id rather than the value, so it unboxes balance only when it is
        // non-null and passes 0 otherwise.
        int __id9 = balance != null ? __ID_balance : 0;
        Long vipExpiredDate = entity.getVipExpiredDate();
        int __id11 = vipExpiredDate != null ? __ID_vipExpiredDate : 0;

        Integer gender = entity.getGender();
        int __id4 = gender != null ? __ID_gender : 0;
        Integer age = entity.getAge();
        int __id5 = age != null ? __ID_age : 0;
        Integer role = entity.getRole();
        int __id6 = role != null ? __ID_role : 0;

        // first pass writes strings and most scalars, the second one completes the put
        collect313311(this.cursor, 0, PUT_FLAG_FIRST,
                __id1, nickName, __id2, avatar, __id10, country,
                0, null, __id9, __id9 != 0 ? balance : 0, __ID_totalCost, entity.getTotalCost(), __id11, __id11 != 0 ? vipExpiredDate : 0,
                __id4, __id4 != 0 ? gender : 0, __id5, __id5 != 0 ? age : 0,
                __id6, __id6 != 0 ? role : 0,
                0, 0, 0, 0);


        // The first call has three string slots, an unused byte-array slot, three long slots and
        // three int slots, plus unused float and double slots. Those are all taken, so uid and
        // online go through the second call together with the boolean.
        Long uid = entity.getUid();
        int __id12 = uid != null ? __ID_uid : 0;

        Integer online = entity.getOnline();
        int __id7 = online != null ? __ID_online : 0;
        // Only the closing call carries the key, while the first call passes 0, so the FIRST call
        // has to run before the COMPLETE call.
        long __assignablePk = entity.id;
        // online is widened to long to fit a long slot, vipMember is sent as 1 or 0, and the
        // fourth slot is unused.
        __assignablePk = collect004000(this.cursor, __assignablePk, PUT_FLAG_COMPLETE, __id12, __id12 != 0 ? (long)uid : 0, __id7,
                __id7 != 0 ? (long)online : 0,
                __ID_vipMember, (long)(entity.getVipMember() ? 1 : 0), 0, 0);
        // The key is written back so that the object and its key stay matched after the put.
        entity.id = __assignablePk;
        return __assignablePk;
    }

    /**
     * 工厂
     */
    public static final class Factory implements CursorFactory<UsUserInfo> {
        /**
         * The store calls this with its transaction and native cursor handle, and each call
         * returns a new cursor.
         */
        @Override
        public Cursor<UsUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UsUserInfoCursor(tx, cursor, boxStore);
        }
    }


}
