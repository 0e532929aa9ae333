/*
 * Describes the UsAnchorsJson entity to ObjectBox: its database and entity names, its entity id,
 * its two properties, and the objects that create cursors and read keys. Every getter returns one
 * of the static fields, so all callers share the same instances. UsAnchorsJsonCursor reads the
 * content property id from here, so these fields must stay in step with what its put writes.
 */
package com.chat.base.busa.usbean.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UsAnchorsJson_ implements EntityInfo<UsAnchorsJson> {
    public static final String __DB_NAME = "UsAnchorsJson";
    public static final int __ENTITY_ID = 30;
    public static final String __ENTITY_NAME = "UsAnchorsJson";
    public static final Class<UsAnchorsJson> __ENTITY_CLASS = UsAnchorsJson.class;
    public static final CursorFactory<UsAnchorsJson> __CURSOR_FACTORY = new UsAnchorsJsonCursor.Factory();
    public static final UsAnchorsJsonIdGetter __ID_GETTER = new UsAnchorsJsonIdGetter();
    /**
     * __INSTANCE is created before id and content because both properties pass it as their owner
     * during static initialization.
     */
    public static final UsAnchorsJson_ __INSTANCE = new UsAnchorsJson_();
    /**
     * Property arguments are owner, ordinal, property id, Java type and name; the trailing true
     * marks id as the entity key, stored under the name id.
     */
    public static final Property<UsAnchorsJson> id = new Property<>(__INSTANCE, 0, 2, long.class, "id", true, "id");
    public static final Property<UsAnchorsJson> content = new Property<>(__INSTANCE, 1, 1, String.class, "content");
    public static final Property<UsAnchorsJson>[] __ALL_PROPERTIES = new Property[]{id, content};
    public static final Property<UsAnchorsJson> __ID_PROPERTY = id;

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
    public Class<UsAnchorsJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public Property<UsAnchorsJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<UsAnchorsJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<UsAnchorsJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<UsAnchorsJson> getIdGetter() {
        return __ID_GETTER;
    }

    public final static class UsAnchorsJsonIdGetter implements IdGetter<UsAnchorsJson> {
        @Override
        public long getId(UsAnchorsJson object) {
            return object.id;
        }
    }

}
