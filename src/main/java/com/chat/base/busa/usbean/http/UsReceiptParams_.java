package com.chat.base.busa.usbean.http;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes the UsReceiptParams entity to ObjectBox: its names, entity id, class, cursor factory,
 * id getter and five Property objects that the cursor uses to address fields. Static fields
 * initialize in declaration order, so __INSTANCE exists before the Property constants that take it
 * as their owner.
 */
public final class UsReceiptParams_ implements EntityInfo<UsReceiptParams> {
    public static final String __DB_NAME = "UsReceiptParams";
    /**
     * getEntityId returns this same literal rather than the constant, so a change here must be
     * made in both places; the name literals in getDbName and getEntityName work the same way.
     */
    public static final int __ENTITY_ID = 35;
    public static final String __ENTITY_NAME = "UsReceiptParams";
    public static final Class<UsReceiptParams> __ENTITY_CLASS = UsReceiptParams.class;
    public static final CursorFactory<UsReceiptParams> __CURSOR_FACTORY = new UsReceiptParamsCursor.Factory();
    public static final UsReceiptParamsIdGetter __ID_GETTER = new UsReceiptParamsIdGetter();
    public static final UsReceiptParams_ __INSTANCE = new UsReceiptParams_();
    /**
     * Arguments are owner, ordinal, property id, type and name; the id property also passes true
     * to mark it as the id, plus its database name. Ordinals run 0 to 4, while ids differ, e.g.
     * tradeOrderNo is ordinal 1 but id 2.
     */
    public static final Property<UsReceiptParams> id = new Property<>(__INSTANCE, 0, 5, Long.TYPE, "id", true, "id");
    public static final Property<UsReceiptParams> tradeOrderNo = new Property<>(__INSTANCE, 1, 2, String.class, "tradeOrderNo");
    public static final Property<UsReceiptParams> sign = new Property<>(__INSTANCE, 2, 3, String.class, "sign");
    public static final Property<UsReceiptParams> receipt = new Property<>(__INSTANCE, 3, 4, String.class, "receipt");
    public static final Property<UsReceiptParams> orderId = new Property<>(__INSTANCE, 4, 1, String.class, "orderId");
    /**
     * Follows ordinal order; getAllProperties returns this same array, so any caller that alters
     * an element alters it for every other user.
     */
    public static final Property<UsReceiptParams>[] __ALL_PROPERTIES = new Property[]{id, tradeOrderNo, sign, receipt, orderId};
    public static final Property<UsReceiptParams> __ID_PROPERTY = id;

    public static final class UsReceiptParamsIdGetter implements IdGetter<UsReceiptParams> {
        @Override // io.objectbox.internal.IdGetter
        public long getId(UsReceiptParams usReceiptParams) {
            return usReceiptParams.id;
        }
    }

    @Override // io.objectbox.EntityInfo
    public Property<UsReceiptParams>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override // io.objectbox.EntityInfo
    public CursorFactory<UsReceiptParams> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override // io.objectbox.EntityInfo
    public String getDbName() {
        return "UsReceiptParams";
    }

    @Override // io.objectbox.EntityInfo
    public Class<UsReceiptParams> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override // io.objectbox.EntityInfo
    public int getEntityId() {
        return 35;
    }

    @Override // io.objectbox.EntityInfo
    public String getEntityName() {
        return "UsReceiptParams";
    }

    @Override // io.objectbox.EntityInfo
    public IdGetter<UsReceiptParams> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<UsReceiptParams> getIdProperty() {
        return __ID_PROPERTY;
    }
}
