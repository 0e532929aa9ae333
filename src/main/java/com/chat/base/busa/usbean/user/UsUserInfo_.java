/*
 * Describes the UsUserInfo entity to ObjectBox. It gives the entity's names and entity id, the key
 * property, the full property list, the factory for its cursors and the function that reads its
 * key. The Property constants also carry the property ids that UsUserInfoCursor copies into its
 * put calls. All members are static and are built when the class loads, in the order written.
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
public final class UsUserInfo_ implements EntityInfo<UsUserInfo> {

    public static final Class<UsUserInfo> __ENTITY_CLASS = UsUserInfo.class;
    public static final String __DB_NAME = "UsUserInfo";
    public static final String __ENTITY_NAME = "UsUserInfo";
    public static final int __ENTITY_ID = 31;

    public static final CursorFactory<UsUserInfo> __CURSOR_FACTORY = new UsUserInfoCursor.Factory();
    public static final UsUserInfoIdGetter __ID_GETTER = new UsUserInfoIdGetter();
    /**
     * This must be declared before the Property constants because each one takes __INSTANCE. Java
     * runs static initializers top to bottom, so moving it below them would pass null.
     */
    public static final UsUserInfo_ __INSTANCE = new UsUserInfo_();
    /**
     * The arguments are the entity info, the position in __ALL_PROPERTIES, the property id, the
     * type and the name, and true marks the key. Position and id differ: for example, uid is at
     * position 12 but has id 1.
     */
    public static final Property<UsUserInfo> id = new Property<>(__INSTANCE, 0, 13, Long.TYPE, "id", true, "id");
    public static final Property<UsUserInfo> nickName = new Property<>(__INSTANCE, 1, 2, String.class, "nickName");
    public static final Property<UsUserInfo> avatar = new Property<>(__INSTANCE, 2, 3, String.class, "avatar");
    public static final Property<UsUserInfo> gender = new Property<>(__INSTANCE, 3, 4, Integer.class, "gender");
    public static final Property<UsUserInfo> age = new Property<>(__INSTANCE, 4, 5, Integer.class, "age");
    public static final Property<UsUserInfo> role = new Property<>(__INSTANCE, 5, 6, Integer.class, "role");
    public static final Property<UsUserInfo> online = new Property<>(__INSTANCE, 6, 7, Integer.class, "online");
    /**
     * Boolean.TYPE and Long.TYPE mark primitive fields, as here and on totalCost, while boxed
     * classes mark fields that may be null.
     */
    public static final Property<UsUserInfo> vipMember = new Property<>(__INSTANCE, 7, 9, Boolean.TYPE, "vipMember");
    public static final Property<UsUserInfo> balance = new Property<>(__INSTANCE, 8, 8, Long.class, "balance");
    public static final Property<UsUserInfo> country = new Property<>(__INSTANCE, 9, 11, String.class, "country");
    public static final Property<UsUserInfo> totalCost = new Property<>(__INSTANCE, 10, 12, Long.TYPE, "totalCost");
    public static final Property<UsUserInfo> vipExpiredDate = new Property<>(__INSTANCE, 11, 10, Long.class, "vipExpiredDate");

    public static final Property<UsUserInfo> uid = new Property<>(__INSTANCE, 12, 1, Long.class, "uid");


    @Override
    public Property<UsUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<UsUserInfo> getIdProperty() {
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
    public Class<UsUserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<UsUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<UsUserInfo> getIdGetter() {
        return __ID_GETTER;
    }


    /**
     * The order matches the positions given to each Property, 0 to 12. The array sits after those
     * constants so it is filled with built objects rather than nulls.
     */
    public final static Property<UsUserInfo>[] __ALL_PROPERTIES = new Property[]{
            id,
            nickName,
            avatar,
            gender,
            age,
            role,
            online,
            vipMember,
            balance,
            country,
            totalCost,
            vipExpiredDate,
            uid
    };

    /**
     * This is the same object as id, so getIdProperty returns the key property at position 0.
     */
    public final static Property<UsUserInfo> __ID_PROPERTY = id;


    /**
     * Holds a function to read an ID from an entity to attach to its relation(s).
     */
    public static final class UsUserInfoIdGetter implements IdGetter<UsUserInfo> {
        @Override
        public long getId(UsUserInfo object) {
            // Reads the public id field, which UsUserInfoCursor.put overwrites with the key from
            // the store.
            return object.id;
        }
    }

}
