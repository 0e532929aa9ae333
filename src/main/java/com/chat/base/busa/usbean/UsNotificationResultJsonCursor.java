/*
 * Writes UsNotificationResultJson entities, whose only stored field besides the id is the content
 * string, through the native ObjectBox cursor. put writes everything in one collect call and
 * copies the returned id back onto the entity. Factory lets the store create this cursor for each
 * transaction.
 */
package com.chat.base.busa.usbean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class UsNotificationResultJsonCursor extends Cursor<UsNotificationResultJson> {
    private final static UsNotificationResultJson_.UsNotificationResultJsonIdGetter ID_GETTER = UsNotificationResultJson_.__ID_GETTER;

    private final static int __ID_content = UsNotificationResultJson_.content.id;

    public UsNotificationResultJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsNotificationResultJson_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UsNotificationResultJson entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity in a single call and returns the assigned id.
     */
    @Override
    public final long put(UsNotificationResultJson entity) {
        String content = entity.getContent();
        // An id of 0 makes the call skip content when it is null.
        int __id3 = content != null ? __ID_content : 0;

        // FIRST and COMPLETE together open and finish the put in a single call. The remaining
        // slots carry id 0 and are ignored.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id3, content, 0, null, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        entity.id = __assignedId;
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<UsNotificationResultJson> {
        @Override
        public Cursor<UsNotificationResultJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UsNotificationResultJsonCursor(tx, cursor, boxStore);
        }
    }
}
