/*
 * Describes the UsBannerResourceJson entity to ObjectBox: its class, stored name, entity id and
 * two properties, id and content, plus the factory that makes UsBannerResourceJsonCursor and the
 * getter that reads an object's id field. One shared instance, __INSTANCE, is what the properties
 * and the cursor refer to.
 */
package com.chat.base.busa.usbean.common;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 标识此数据库实体类
 */
public final class UsBannerResourceJson_ implements EntityInfo<UsBannerResourceJson> {
    public static final Class<UsBannerResourceJson> __ENTITY_CLASS = UsBannerResourceJson.class;
    public static final CursorFactory<UsBannerResourceJson> __CURSOR_FACTORY = new UsBannerResourceJsonCursor.Factory();
    public static final UsBannerResourceJsonIdGetter __ID_GETTER = new UsBannerResourceJsonIdGetter();
    /**
     * Must stay above the Property fields: static fields initialize in textual order, so moving it
     * below them would hand each Property a null entity.
     */
    public static final UsBannerResourceJson_ __INSTANCE = new UsBannerResourceJson_();
    public static final String __DB_NAME = "UsBannerResourceJson";
    public static final int __ENTITY_ID = 33;
    public static final String __ENTITY_NAME = "UsBannerResourceJson";

    /**
     * Ordinal 0 and property id 2; the true argument marks it as the id property, which the static
     * block also sets as __ID_PROPERTY.
     */
    public static final Property<UsBannerResourceJson> id = new Property<>(__INSTANCE, 0, 2, long.class, "id", true, "id");
    /**
     * Property id 1 is what UsBannerResourceJsonCursor reads as __ID_content when it writes the
     * content value.
     */
    public static final Property<UsBannerResourceJson> content = new Property<>(__INSTANCE, 1, 1, String.class, "content");

    @SuppressWarnings("unchecked")
    public static final Property<UsBannerResourceJson>[] __ALL_PROPERTIES;

    public static final Property<UsBannerResourceJson> __ID_PROPERTY;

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
    public Class<UsBannerResourceJson> getEntityClass() {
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
    public Property<UsBannerResourceJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<UsBannerResourceJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<UsBannerResourceJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<UsBannerResourceJson> getIdGetter() {
        return __ID_GETTER;
    }

    public static final class UsBannerResourceJsonIdGetter implements IdGetter<UsBannerResourceJson> {
        @Override
        public long getId(UsBannerResourceJson object) {
            return object.id;
        }
    }
}
