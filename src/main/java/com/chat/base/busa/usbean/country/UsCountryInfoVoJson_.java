/*
 * Describes the UsCountryInfoVoJson entity to ObjectBox: its class, stored name, entity id and two
 * properties, id and content, plus the factory that makes UsCountryInfoVoJsonCursor and the getter
 * that reads an object's id field. One shared instance, __INSTANCE, is what the properties and the
 * cursor refer to.
 */
package com.chat.base.busa.usbean.country;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 标识此数据库实体类
 */
public final class UsCountryInfoVoJson_ implements EntityInfo<UsCountryInfoVoJson> {
    public static final Class<UsCountryInfoVoJson> __ENTITY_CLASS = UsCountryInfoVoJson.class;
    public static final CursorFactory<UsCountryInfoVoJson> __CURSOR_FACTORY = new UsCountryInfoVoJsonCursor.Factory();
    public static final UsCountryInfoVoJsonIdGetter __ID_GETTER = new UsCountryInfoVoJsonIdGetter();
    /**
     * Must stay above the Property fields: static fields initialize in textual order, so moving it
     * below them would hand each Property a null entity.
     */
    public static final UsCountryInfoVoJson_ __INSTANCE = new UsCountryInfoVoJson_();
    public static final String __DB_NAME = "UsCountryInfoVoJson";
    public static final int __ENTITY_ID = 36;
    public static final String __ENTITY_NAME = "UsCountryInfoVoJson";

    /**
     * Ordinal 0 and property id 2; the true argument marks it as the id property, which the static
     * block also sets as __ID_PROPERTY.
     */
    public static final Property<UsCountryInfoVoJson> id = new Property<>(__INSTANCE, 0, 2, long.class, "id", true, "id");
    /**
     * Property id 1 is what UsCountryInfoVoJsonCursor reads as __ID_content when it writes the
     * content value.
     */
    public static final Property<UsCountryInfoVoJson> content = new Property<>(__INSTANCE, 1, 1, String.class, "content");

    @SuppressWarnings("unchecked")
    public static final Property<UsCountryInfoVoJson>[] __ALL_PROPERTIES;

    public static final Property<UsCountryInfoVoJson> __ID_PROPERTY;

    static {
        // Array order follows the ordinals, 0 for id and 1 for content.
        __ALL_PROPERTIES = new Property[]{id, content};
        __ID_PROPERTY = id;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<UsCountryInfoVoJson> getEntityClass() {
        return __ENTITY_CLASS;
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
    public Property<UsCountryInfoVoJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<UsCountryInfoVoJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<UsCountryInfoVoJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<UsCountryInfoVoJson> getIdGetter() {
        return __ID_GETTER;
    }

    public static final class UsCountryInfoVoJsonIdGetter implements IdGetter<UsCountryInfoVoJson> {
        @Override
        public long getId(UsCountryInfoVoJson object) {
            return object.id;
        }
    }
}
