/*
 * Describes the UsViolationUserInfo entity to ObjectBox: its names, entity id 28, a long key named
 * id and one String property named uid. The store uses the factory to build
 * UsViolationUserInfoCursor, whose put copies uid's property id from here, and it uses the id
 * getter to read keys. All members are static and are built in the order written.
 */
package com.chat.base.busa.usbean.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * EntityInfo
 * This class is generated for internal use by ObjectBox
 */
public final class UsViolationUserInfo_ implements EntityInfo<UsViolationUserInfo> {

    public static final Class<UsViolationUserInfo> __ENTITY_CLASS = UsViolationUserInfo.class;
    public static final String __DB_NAME = "UsViolationUserInfo";
    public static final String __ENTITY_NAME = "UsViolationUserInfo";
    public static final int __ENTITY_ID = 28;

    public static final CursorFactory<UsViolationUserInfo> __CURSOR_FACTORY = new UsViolationUserInfoCursor.Factory();
    public static final UsViolationUserInfoIdGetter __ID_GETTER = new UsViolationUserInfoIdGetter();
    /**
     * This must come before the Property constants, which take it as their first argument, because
     * static initializers run in textual order.
     */
    public static final UsViolationUserInfo_ __INSTANCE = new UsViolationUserInfo_();
    /**
     * The key is at position 0 with property id 2, as a primitive long flagged true; uid below is
     * at position 1 with id 1.
     */
    public static final Property<UsViolationUserInfo> id = new Property<>(__INSTANCE, 0, 2, Long.TYPE, "id", true, "id");


    public static final Property<UsViolationUserInfo> uid = new Property<>(__INSTANCE, 1, 1, String.class, "uid");


    @Override
    public Property<UsViolationUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<UsViolationUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<UsViolationUserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<UsViolationUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<UsViolationUserInfo> getIdGetter() {
        return __ID_GETTER;
    }


    /**
     * The order matches the positions given to the Property constants. It is declared after them
     * so it holds built objects, not nulls.
     */
    public final static Property<UsViolationUserInfo>[] __ALL_PROPERTIES = new Property[]{
            id,
            uid
    };

    public final static Property<UsViolationUserInfo> __ID_PROPERTY = id;


    /**
     * Holds a function to read an ID from an entity to attach to its relation(s).
     */
    public static final class UsViolationUserInfoIdGetter implements IdGetter<UsViolationUserInfo> {
        @Override
        public long getId(UsViolationUserInfo object) {
            // Reads the public id field, which UsViolationUserInfoCursor.put overwrites with the
            // key the store returns.
            return object.id;
        }
    }

}
