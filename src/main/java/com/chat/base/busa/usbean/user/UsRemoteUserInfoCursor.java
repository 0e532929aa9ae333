/*
 * Writes UsRemoteUserInfo objects into an ObjectBox store. Factory creates the cursor for a
 * transaction, and getId reads the key through UsRemoteUserInfo_'s id getter. put sends avatar,
 * nickName and uid in one collect call that both starts and completes the write, then stores the
 * returned key on the entity.
 */
package com.chat.base.busa.usbean.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox Cursor
 */
public final class UsRemoteUserInfoCursor extends Cursor<UsRemoteUserInfo> {
    private final static UsRemoteUserInfo_.UsRemoteUserInfoIdGetter ID_GETTER = UsRemoteUserInfo_.__ID_GETTER;


    // properties
    private final static int __ID_avatar = UsRemoteUserInfo_.avatar.id;
    private final static int __ID_nickName = UsRemoteUserInfo_.nickName.id;
    private final static int __ID_uid = UsRemoteUserInfo_.uid.id;

    public UsRemoteUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsRemoteUserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UsRemoteUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(UsRemoteUserInfo entity) {
        String avatar = entity.getAvatar();
        // Each null string maps to property id 0, so its slot is skipped; a null avatar writes
        // nothing for avatar while nickName and uid, if set, are still written.
        int __id1 = avatar != null ? __ID_avatar : 0;
        String nickName = entity.getNickName();
        int __id2 = nickName != null ? __ID_nickName : 0;
        String uid = entity.getUid();
        int __id3 = uid != null ? __ID_uid : 0;

        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, avatar,
                __id2, nickName,
                __id3, uid,
                0, null, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0);
        // Copying the assigned key back means a later put of the same object updates that row; an
        // id of 0 asks the store for a new key.
        entity.id = __assignedId;

        return __assignedId;
    }

    public final static class Factory implements CursorFactory<UsRemoteUserInfo> {
        @Override
        public Cursor<UsRemoteUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UsRemoteUserInfoCursor(tx, cursor, boxStore);
        }
    }
}
