/*
 * Writes UsProductSalesJson objects into ObjectBox. Besides the id, the only stored value is the
 * content string. The Factory builds a cursor for each transaction. put sends content in the first
 * string slot, leaves every other slot empty, and copies the assigned id back onto the entity.
 */
package com.chat.base.busa.usbean.paymsg;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;

/**
 * This class is internal to ObjectBox: it implements putting of Entity objects, IDs get assigned.
 */
public final class UsProductSalesJsonCursor extends Cursor<UsProductSalesJson> {
    public static final class Factory implements CursorFactory<UsProductSalesJson> {
        @Override
        public Cursor<UsProductSalesJson> createCursor(io.objectbox.Transaction tx, 
                                                        long cursorHandle, 
                                                        BoxStore boxStoreForEntities) {
            return new UsProductSalesJsonCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
    private static final UsProductSalesJson_.UsProductSalesJsonIdGetter ID_GETTER = UsProductSalesJson_.__ID_GETTER;
    
    private static final int __ID_content = UsProductSalesJson_.content.id;
    
    public UsProductSalesJsonCursor(io.objectbox.Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsProductSalesJson_.__INSTANCE, boxStore);
    }
    
    
    @Override
    public final long getId(UsProductSalesJson entity) {
        return ID_GETTER.getId(entity);
    }
    
    /**
     * @return The new entity ID.
     */
    @Override
    public final long put(UsProductSalesJson entity) {
        String content = entity.getContent();
        // Null content is passed with id 0, so the native call does not write it.
        int __id1 = content != null ? __ID_content : 0;
        
        // Every slot after the first string carries id 0 and an empty value, because this entity
        // has no other fields to store.
        long __assignedId = Cursor.collect313311(this.cursor, entity.id, 3,
                __id1, content, 0, null, 0, null,
                0, null,
                0, 0L,
                0, 0L,
                0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Saving the id back means a second put of the same object updates its row rather than
        // adding a new one.
        entity.id = __assignedId;
        return __assignedId;
    }
}
