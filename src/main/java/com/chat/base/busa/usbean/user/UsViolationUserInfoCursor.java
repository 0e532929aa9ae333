/*
 * Writes UsViolationUserInfo objects into an ObjectBox store. The entity holds only a uid string
 * besides its key, so put sends everything in one native call and writes the returned key back
 * into entity.id.
 */
package com.chat.base.busa.usbean.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * 违规用户信息
 */
public final class UsViolationUserInfoCursor extends Cursor<UsViolationUserInfo> {
    private static final UsViolationUserInfo_.UsViolationUserInfoIdGetter ID_GETTER = UsViolationUserInfo_.__ID_GETTER;

    /**
     * This is property id 1, copied from UsViolationUserInfo_.uid.
     */
    private static final int __ID_uid = UsViolationUserInfo_.uid.id;


    public UsViolationUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsViolationUserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UsViolationUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @noinspection DataFlowIssue
     */
    @Override
    public final long put(UsViolationUserInfo entity) {
        String uid = entity.getUid();
        // A null uid is sent under property id 0, so no value is written for it.
        int __id1 = uid != null ? __ID_uid : 0;

        long __assignablePk = entity.id;
        // Both flags are set because this single call opens and completes the put. After uid,
        // every other string, byte-array, long, int, float and double slot is 0 or null, and
        // entity.id goes in as the key.
        __assignablePk = collect313311(this.cursor, __assignablePk, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, uid, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignablePk;
        return __assignablePk;
    }

    /**
     * 工厂
     */
    public static final class Factory implements CursorFactory<UsViolationUserInfo> {
        /**
         * The store calls this for each transaction that needs a cursor for this entity.
         */
        @Override
        public Cursor<UsViolationUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UsViolationUserInfoCursor(tx, cursor, boxStore);
        }
    }


}
