package com.chat.base.busa.usbean.http;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Writes UsReceiptParams objects into the ObjectBox store. The Factory builds one cursor for a
 * given transaction, getId reads the id through the getter from UsReceiptParams_, and put passes
 * the four strings to the native collector, then stores the returned id on the object.
 */
public final class UsReceiptParamsCursor extends Cursor<UsReceiptParams> {
    private static final UsReceiptParams_.UsReceiptParamsIdGetter ID_GETTER = UsReceiptParams_.__ID_GETTER;
    /**
     * These hold the model property ids, not the ordinals; orderId, for example, has ordinal 4 but
     * id 1, so __ID_orderId is 1.
     */
    private static final int __ID_tradeOrderNo = UsReceiptParams_.tradeOrderNo.id;
    private static final int __ID_sign = UsReceiptParams_.sign.id;
    private static final int __ID_receipt = UsReceiptParams_.receipt.id;
    private static final int __ID_orderId = UsReceiptParams_.orderId.id;

    public static final class Factory implements CursorFactory<UsReceiptParams> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<UsReceiptParams> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new UsReceiptParamsCursor(transaction, cursorHandle, boxStore);
        }
    }

    public UsReceiptParamsCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, UsReceiptParams_.__INSTANCE, boxStore);
    }

    @Override // io.objectbox.Cursor
    public final long getId(UsReceiptParams usReceiptParams) {
        return ID_GETTER.getId(usReceiptParams);
    }

    @Override // io.objectbox.Cursor
    public final long put(UsReceiptParams usReceiptParams) {
        String tradeOrderNo = usReceiptParams.getTradeOrderNo();
        // A null value is paired with property id 0 instead of its real id, so that property is
        // left out of the written record rather than stored.
        int tradeOrderNoId = tradeOrderNo != null ? __ID_tradeOrderNo : 0;
        String sign = usReceiptParams.getSign();
        int signId = sign != null ? __ID_sign : 0;
        String receipt = usReceiptParams.getReceipt();
        int receiptId = receipt != null ? __ID_receipt : 0;
        String orderId = usReceiptParams.getOrderId();
        long collect400000 = Cursor.collect400000(this.cursor, usReceiptParams.id, 3, tradeOrderNoId, tradeOrderNo, signId, sign, receiptId, receipt, orderId != null ? __ID_orderId : 0, orderId);
        // The store's returned id is written back, so a new object with id 0 gets its assigned id
        // and a later put of the same object updates that record.
        usReceiptParams.id = collect400000;
        return collect400000;
    }
}
