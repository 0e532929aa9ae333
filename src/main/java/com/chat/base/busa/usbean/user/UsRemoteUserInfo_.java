/*
 * Describes the UsRemoteUserInfo entity to ObjectBox: its names, its entity id, the four
 * properties id, avatar, nickName and uid, and the shared cursor factory and id getter. Every
 * accessor returns a static field, so callers always get the same instances.
 * UsRemoteUserInfoCursor reads the avatar, nickName and uid property ids from here when it writes,
 * so the two classes must change together.
 */
package com.chat.base.busa.usbean.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UsRemoteUserInfo_ implements EntityInfo<UsRemoteUserInfo> {
    public static final String __DB_NAME = "UsRemoteUserInfo";
    public static final int __ENTITY_ID = 29;
    public static final String __ENTITY_NAME = "UsRemoteUserInfo";
    public static final Class<UsRemoteUserInfo> __ENTITY_CLASS = UsRemoteUserInfo.class;
    public static final CursorFactory<UsRemoteUserInfo> __CURSOR_FACTORY = new UsRemoteUserInfoCursor.Factory();
    public static final UsRemoteUserInfoIdGetter __ID_GETTER = new UsRemoteUserInfoIdGetter();
    /**
     * __INSTANCE must be built before the property fields below, which pass it as their owner
     * during static initialization.
     */
    public static final UsRemoteUserInfo_ __INSTANCE = new UsRemoteUserInfo_();
    /**
     * In each Property the first number is the ordinal, its position in __ALL_PROPERTIES, and the
     * second is the property id; here the ids run in reverse of the ordinals, with uid at id 1 and
     * id at id 4.
     */
    public static final Property<UsRemoteUserInfo> id = new Property<>(__INSTANCE, 0, 4, long.class, "id", true, "id");
    public static final Property<UsRemoteUserInfo> avatar = new Property<>(__INSTANCE, 1, 3, String.class, "avatar");
    public static final Property<UsRemoteUserInfo> nickName = new Property<>(__INSTANCE, 2, 2, String.class, "nickName");
    public static final Property<UsRemoteUserInfo> uid = new Property<>(__INSTANCE, 3, 1, String.class, "uid");
    public static final Property<UsRemoteUserInfo>[] __ALL_PROPERTIES = new Property[]{id, avatar, nickName, uid};
    public static final Property<UsRemoteUserInfo> __ID_PROPERTY = id;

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
    public Class<UsRemoteUserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public Property<UsRemoteUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<UsRemoteUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<UsRemoteUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<UsRemoteUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    public final static class UsRemoteUserInfoIdGetter implements IdGetter<UsRemoteUserInfo> {
        @Override
        public long getId(UsRemoteUserInfo object) {
            return object.id;
        }
    }

}
