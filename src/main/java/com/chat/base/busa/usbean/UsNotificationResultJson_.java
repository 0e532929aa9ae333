/*
 * Describes UsNotificationResultJson to ObjectBox: entity id 34, a long primary key and one string
 * property. It also supplies the id getter and the factory that builds
 * UsNotificationResultJsonCursor. That cursor reads the content property id from here, and
 * __ALL_PROPERTIES lists the properties in ordinal order. __ID_PROPERTY is assigned in the static
 * block, after id has been built.
 */
package com.chat.base.busa.usbean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UsNotificationResultJson_ implements EntityInfo<UsNotificationResultJson> {
    public static final String __DB_NAME = "UsNotificationResultJson";
    public static final int __ENTITY_ID = 34;
    public static final String __ENTITY_NAME = "UsNotificationResultJson";

    public static final Property<UsNotificationResultJson> __ID_PROPERTY;
    public static final UsNotificationResultJson_ __INSTANCE = new UsNotificationResultJson_();
    /**
     * Ordinal 0 and property id 1. The true argument flags it as the primary key.
     */
    public static final Property<UsNotificationResultJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Class<UsNotificationResultJson> __ENTITY_CLASS = UsNotificationResultJson.class;
    public static final CursorFactory<UsNotificationResultJson> __CURSOR_FACTORY = new UsNotificationResultJsonCursor.Factory();

    /**
     * Ordinal 1 and property id 2. The cursor uses this id as the key for the content value.
     */
    public static final Property<UsNotificationResultJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");


    @Override
    public Property<UsNotificationResultJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Order matches the ordinals: id at index 0, content at index 1.
     */
    public static final Property<UsNotificationResultJson>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };

    public Property<UsNotificationResultJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UsNotificationResultJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UsNotificationResultJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<UsNotificationResultJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final class UsNotificationResultJsonIdGetter implements IdGetter<UsNotificationResultJson> {
        @Override
        public long getId(UsNotificationResultJson object) {
            // Reads the public id field directly. After a put this holds the id the store
            // assigned.
            return object.id;
        }
    }

    static {
        // Runs after id is initialized because the block follows that field.
        __ID_PROPERTY = id;
    }


    public static final UsNotificationResultJsonIdGetter __ID_GETTER = new UsNotificationResultJsonIdGetter();
}
