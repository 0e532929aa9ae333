/*
 * Writes UsCountryInfoVoJson's sibling type UsBannerResourceJson into an ObjectBox store: the
 * Factory builds a cursor for a given transaction and native cursor handle, and put reads the
 * content string, hands it with the entity id to the native collect call, then writes the id it
 * returns back onto the entity.
 */
package com.chat.base.busa.usbean.common;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * UsBannerResourceJson 的数据库游标
 */
public final class UsBannerResourceJsonCursor extends Cursor<UsBannerResourceJson> {
    private static final UsBannerResourceJson_.UsBannerResourceJsonIdGetter ID_GETTER = UsBannerResourceJson_.__ID_GETTER;
    private static final int __ID_content = UsBannerResourceJson_.content.id;

    public UsBannerResourceJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsBannerResourceJson_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UsBannerResourceJson entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(UsBannerResourceJson entity) {
        String content = entity.getContent();
        // Null content is sent with property id 0 instead of the content property id, so no value
        // is written for that slot.
        int __id1 = content != null ? __ID_content : 0;

        long __assignedId = collect313311(this.cursor, entity.id, 3, __id1, content, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the returned id back means the object carries the id the store used for it.
        entity.id = __assignedId;
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<UsBannerResourceJson> {
        @Override
        public Cursor<UsBannerResourceJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UsBannerResourceJsonCursor(tx, cursor, boxStore);
        }
    }
}
