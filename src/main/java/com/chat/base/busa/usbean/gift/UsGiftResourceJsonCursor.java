/*
 * ObjectBox cursor that writes UsGiftResourceJson entities, whose only stored field besides the id
 * is the content string. put sends the id and content to native storage and writes the id it gets
 * back into the entity. The nested Factory lets UsGiftResourceJson_ create cursors for a
 * transaction.
 */
package com.chat.base.busa.usbean.gift;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class UsGiftResourceJsonCursor extends Cursor<UsGiftResourceJson> {
    private final static UsGiftResourceJson_.UsGiftResourceJsonIdGetter ID_GETTER = UsGiftResourceJson_.__ID_GETTER;

    private final static int __ID_content = UsGiftResourceJson_.content.id;

    @Override
    public final long getId(UsGiftResourceJson entity) {
        return ID_GETTER.getId(entity);
    }

    public UsGiftResourceJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsGiftResourceJson_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(UsGiftResourceJson entity) {
        String content = entity.getContent();
        // A null content gets property id 0, so that string slot carries no property and nothing
        // is written for it.
        int __id1 = content != null ? __ID_content : 0;

        // Passes the entity's current id together with the content as the only string slot. Every
        // other string, long, int, float and double slot is left at zero or null because this
        // entity has no such fields.
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, content, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the returned id back means an entity put for the first time gets its assigned
        // id, and a second put of the same object updates that record.
        entity.id = __assignedId;
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<UsGiftResourceJson> {
        @Override
        public Cursor<UsGiftResourceJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UsGiftResourceJsonCursor(tx, cursor, boxStore);
        }
    }
}
