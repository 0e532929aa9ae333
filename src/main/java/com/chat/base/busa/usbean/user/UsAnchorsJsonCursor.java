/*
 * Writes UsAnchorsJson objects into an ObjectBox store. The Factory builds this cursor for a
 * transaction, and getId reads the key through UsAnchorsJson_'s id getter. put packs the single
 * content string into one collect call, flagged as both first and complete, then copies the key
 * the store returns back onto the entity.
 */
package com.chat.base.busa.usbean.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox Cursor
 */
public final class UsAnchorsJsonCursor extends Cursor<UsAnchorsJson> {
    private final static UsAnchorsJson_.UsAnchorsJsonIdGetter ID_GETTER = UsAnchorsJson_.__ID_GETTER;


    // properties
    private final static int __ID_content = UsAnchorsJson_.content.id;

    public UsAnchorsJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsAnchorsJson_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UsAnchorsJson entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(UsAnchorsJson entity) {
        String content = entity.getContent();
        // A null content maps to property id 0, which leaves that string slot unused, so nothing
        // is written for content.
        int __id1 = content != null ? __ID_content : 0;

        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, content,
                0, null, 0, null, 0, null, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0);
        entity.id = __assignedId;

        return __assignedId;
    }

    public final static class Factory implements CursorFactory<UsAnchorsJson> {
        @Override
        public Cursor<UsAnchorsJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UsAnchorsJsonCursor(tx, cursor, boxStore);
        }
    }
}
