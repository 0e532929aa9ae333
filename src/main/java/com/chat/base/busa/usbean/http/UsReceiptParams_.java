package com.chat.base.busa.usbean.http;

import i.a.c;
import i.a.h_2;
import i.a.k.a;
import i.a.k.b;

/**
 * Metadata for UsReceiptParams. The names and cursor factory here must agree with the entity and
 * with UsReceiptParamsCursor.
 */
public final class UsReceiptParams_ implements c<UsReceiptParams> {
    public static final String __DB_NAME = "UsReceiptParams";
    public static final int __ENTITY_ID = 35;
    public static final String __ENTITY_NAME = "UsReceiptParams";
    public static final Class<UsReceiptParams> __ENTITY_CLASS = UsReceiptParams.class;
    public static final a<UsReceiptParams> __CURSOR_FACTORY = new UsReceiptParamsCursor.Factory();
    public static final UsReceiptParamsIdGetter __ID_GETTER = new UsReceiptParamsIdGetter();
    public static final UsReceiptParams_ __INSTANCE = new UsReceiptParams_();
    public static final h_2<UsReceiptParams> id = new h_2<>(__INSTANCE, 0, 5, Long.TYPE, "id", true, "id");
    /**
     * UsReceiptParamsCursor reads the id of this and the next three properties when writing.
     * Renumbering them changes where each value is stored.
     */
    public static final h_2<UsReceiptParams> tradeOrderNo = new h_2<>(__INSTANCE, 1, 2, String.class, "tradeOrderNo");
    public static final h_2<UsReceiptParams> sign = new h_2<>(__INSTANCE, 2, 3, String.class, "sign");
    public static final h_2<UsReceiptParams> receipt = new h_2<>(__INSTANCE, 3, 4, String.class, "receipt");
    public static final h_2<UsReceiptParams> orderId = new h_2<>(__INSTANCE, 4, 1, String.class, "orderId");
    /**
     * getAllProperties returns this array itself, so a caller that modifies it changes it for
     * every other caller.
     */
    public static final h_2<UsReceiptParams>[] __ALL_PROPERTIES = new h_2[]{id, tradeOrderNo, sign, receipt, orderId};
    public static final h_2<UsReceiptParams> __ID_PROPERTY = id;

    public static final class UsReceiptParamsIdGetter implements b<UsReceiptParams> {
        @Override // i.a.k.b
        public long getId(UsReceiptParams usReceiptParams) {
            return usReceiptParams.id;
        }
    }

    @Override // i.a.c
    public h_2<UsReceiptParams>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override // i.a.c
    public a<UsReceiptParams> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override // i.a.c
    public String getDbName() {
        // Repeats __DB_NAME as a literal; changing one without the other makes them disagree.
        return "UsReceiptParams";
    }

    @Override // i.a.c
    public Class<UsReceiptParams> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override // i.a.c
    public int getEntityId() {
        // Same value as __ENTITY_ID, written out again, so keep both in step.
        return 35;
    }

    @Override // i.a.c
    public String getEntityName() {
        return "UsReceiptParams";
    }

    @Override // i.a.c
    public b<UsReceiptParams> getIdGetter() {
        return __ID_GETTER;
    }

    public h_2<UsReceiptParams> getIdProperty() {
        return __ID_PROPERTY;
    }
}
