/*
 * Static description of the UsGiftResourceJson entity for ObjectBox: its names, its entity id, its
 * id and content properties, the id getter and the cursor factory. UsGiftResourceJsonCursor reads
 * the property ids and the id getter from here. Queries and boxes use these Property constants to
 * refer to fields.
 */
package com.chat.base.busa.usbean.gift;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UsGiftResourceJson_ implements EntityInfo<UsGiftResourceJson> {
    public static final String __DB_NAME = "UsGiftResourceJson";
    public final static String __ENTITY_NAME = "UsGiftResourceJson";
    public static final int __ENTITY_ID = 32;
    public final static Class<UsGiftResourceJson> __ENTITY_CLASS = UsGiftResourceJson.class;
    /**
     * Gives each transaction a new UsGiftResourceJsonCursor through the nested Factory.
     */
    public final static CursorFactory<UsGiftResourceJson> __CURSOR_FACTORY = new UsGiftResourceJsonCursor.Factory();

    public final static UsGiftResourceJsonIdGetter __ID_GETTER = new UsGiftResourceJsonIdGetter();
    /**
     * Must stay above the Property fields. Static fields are set in textual order, and each
     * Property takes __INSTANCE, so moving this lower would hand them null.
     */
    public final static UsGiftResourceJson_ __INSTANCE = new UsGiftResourceJson_();

    /**
     * Ordinal 0 with id 2. The true flag marks it as the entity's id property, and its database
     * name is "id".
     */
    public final static Property<UsGiftResourceJson> id = new Property<>(__INSTANCE, 0, 2, long.class, "id", true, "id");

    /**
     * Ordinal 1 with id 1. UsGiftResourceJsonCursor copies this id into __ID_content to tag the
     * content string on put.
     */
    public final static Property<UsGiftResourceJson> content = new Property<>(__INSTANCE, 1, 1, String.class, "content");

    @SuppressWarnings("unchecked")
    public final static Property<UsGiftResourceJson>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };
    public final static Property<UsGiftResourceJson> __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<UsGiftResourceJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<UsGiftResourceJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<UsGiftResourceJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UsGiftResourceJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UsGiftResourceJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the entity's id field directly. This is the getter the cursor uses for getId, so a new
     * entity reports whatever value its id field holds before its first put.
     */
    public final static class UsGiftResourceJsonIdGetter implements IdGetter<UsGiftResourceJson> {
        @Override
        public long getId(UsGiftResourceJson object) {
            return object.id;
        }
    }
}
