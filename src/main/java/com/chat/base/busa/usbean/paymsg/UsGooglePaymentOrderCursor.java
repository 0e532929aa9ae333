/*
 * Writes UsGooglePaymentOrder objects into ObjectBox. ObjectBox uses the Factory to build one
 * cursor per transaction and native handle. put reads each field through the getters and sends
 * them, tagged with their property ids, in one native collect call. It then stores the returned id
 * back on the entity.
 */
package com.chat.base.busa.usbean.paymsg;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;

/**
 * This class is internal to ObjectBox: it implements putting of Entity objects, IDs get assigned.
 */
public final class UsGooglePaymentOrderCursor extends Cursor<UsGooglePaymentOrder> {
    public static final class Factory implements CursorFactory<UsGooglePaymentOrder> {
        @Override
        public Cursor<UsGooglePaymentOrder> createCursor(io.objectbox.Transaction tx, 
                                                        long cursorHandle, 
                                                        BoxStore boxStoreForEntities) {
            return new UsGooglePaymentOrderCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
    private static final UsGooglePaymentOrder_.UsGooglePaymentOrderIdGetter ID_GETTER = UsGooglePaymentOrder_.__ID_GETTER;
    
    /**
     * Property ids are read from UsGooglePaymentOrder_ once, at class load; put tags each value
     * with these ids.
     */
    private static final int __ID_content = UsGooglePaymentOrder_.content.id;
    private static final int __ID_sign = UsGooglePaymentOrder_.sign.id;
    private static final int __ID_reported = UsGooglePaymentOrder_.reported.id;
    private static final int __ID_createdTime = UsGooglePaymentOrder_.createdTime.id;
    private static final int __ID_orderId = UsGooglePaymentOrder_.orderId.id;
    
    public UsGooglePaymentOrderCursor(io.objectbox.Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsGooglePaymentOrder_.__INSTANCE, boxStore);
    }
    
    
    @Override
    public final long getId(UsGooglePaymentOrder entity) {
        return ID_GETTER.getId(entity);
    }
    
    /**
     * @return The new entity ID.
     */
    @Override
    public final long put(UsGooglePaymentOrder entity) {
        String content = entity.getContent();
        // A null string goes in with id 0, so the native call skips that property instead of
        // storing it.
        int __id1 = content != null ? __ID_content : 0;
        String sign = entity.getSign();
        int __id2 = sign != null ? __ID_sign : 0;
        String orderId = entity.getOrderId();
        int __id3 = orderId != null ? __ID_orderId : 0;
        
        // The three string slots carry content, sign and orderId. The one byte-array slot is
        // empty. createdTime and reported fill two of the long slots, and the third long slot is
        // unused. Every int, float and double slot is zero.
        long __assignedId = Cursor.collect313311(this.cursor, entity.id, 3,
                __id1, content, __id2, sign, __id3, orderId,
                0, null,
                __ID_createdTime, entity.getCreatedTime(),
                __ID_reported, entity.getReported(), 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the assigned id back makes a later put of the same object update its row instead
        // of inserting another.
        entity.id = __assignedId;
        return __assignedId;
    }
}
