/*
 * Writes UsCountryInfoVoJson objects into an ObjectBox store: the Factory builds a cursor for a
 * given transaction and native cursor handle, and put reads the content string, hands it with the
 * entity id to the native collect call, then writes the id it returns back onto the entity.
 */
package com.chat.base.busa.usbean.country;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * UsCountryInfoVoJson 的数据库游标
 */
public final class UsCountryInfoVoJsonCursor extends Cursor<UsCountryInfoVoJson> {
    private static final UsCountryInfoVoJson_.UsCountryInfoVoJsonIdGetter ID_GETTER = UsCountryInfoVoJson_.__ID_GETTER;
    private static final int __ID_content = UsCountryInfoVoJson_.content.id;

    public UsCountryInfoVoJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsCountryInfoVoJson_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UsCountryInfoVoJson entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(UsCountryInfoVoJson entity) {
        String content = entity.getContent();
        // Null content is sent with property id 0 instead of the content property id, so no value
        // is written for that slot.
        int __id1 = content != null ? __ID_content : 0;

        long __assignedId = collect313311(this.cursor, entity.id, 3, __id1, content, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the returned id back means the object carries the id the store used for it.
        entity.id = __assignedId;
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<UsCountryInfoVoJson> {
        @Override
        public Cursor<UsCountryInfoVoJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UsCountryInfoVoJsonCursor(tx, cursor, boxStore);
        }
    }
}
