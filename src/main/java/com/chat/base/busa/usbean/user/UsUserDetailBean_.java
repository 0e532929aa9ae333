/*
 * Describes UsUserDetailBean to ObjectBox: its names, its entity id, eleven properties, and the
 * shared cursor factory and id getter. Every getter returns a static field, so all callers share
 * one instance of each. UsUserDetailBeanCursor reads its property ids from these fields, so a
 * property's id here decides which stored value put writes.
 */
package com.chat.base.busa.usbean.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UsUserDetailBean_ implements EntityInfo<UsUserDetailBean> {
    public static final String __DB_NAME = "UsUserDetailBean";
    public static final int __ENTITY_ID = 27;
    public static final String __ENTITY_NAME = "UsUserDetailBean";
    public static final Class<UsUserDetailBean> __ENTITY_CLASS = UsUserDetailBean.class;
    public static final CursorFactory<UsUserDetailBean> __CURSOR_FACTORY = new UsUserDetailBeanCursor.Factory();
    public static final UsUserDetailBeanIdGetter __ID_GETTER = new UsUserDetailBeanIdGetter();
    /**
     * __INSTANCE is initialized before the properties below because each of them passes it as its
     * owner.
     */
    public static final UsUserDetailBean_ __INSTANCE = new UsUserDetailBean_();
    /**
     * Property arguments are owner, ordinal, property id, Java type and name; true marks id as the
     * key, stored under the name id.
     */
    public static final Property<UsUserDetailBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<UsUserDetailBean> uid = new Property<>(__INSTANCE, 1, 2, Long.class, "uid");
    public static final Property<UsUserDetailBean> nickName = new Property<>(__INSTANCE, 2, 3, String.class, "nickName");
    public static final Property<UsUserDetailBean> age = new Property<>(__INSTANCE, 3, 4, Integer.class, "age");
    public static final Property<UsUserDetailBean> gender = new Property<>(__INSTANCE, 4, 5, Integer.class, "gender");
    public static final Property<UsUserDetailBean> intro = new Property<>(__INSTANCE, 5, 6, String.class, "intro");
    public static final Property<UsUserDetailBean> followed = new Property<>(__INSTANCE, 6, 7, Integer.class, "followed");
    public static final Property<UsUserDetailBean> fansNumber = new Property<>(__INSTANCE, 7, 8, Long.class, "fansNumber");
    public static final Property<UsUserDetailBean> online = new Property<>(__INSTANCE, 8, 9, Integer.class, "online");
    /**
     * region and countryCode have ordinals 9 and 10 but property ids 11 and 10, so the ids do not
     * follow ordinal order, and the cursor uses the id, not the ordinal.
     */
    public static final Property<UsUserDetailBean> region = new Property<>(__INSTANCE, 9, 11, String.class, "region");
    public static final Property<UsUserDetailBean> countryCode = new Property<>(__INSTANCE, 10, 10, String.class, "countryCode");
    /**
     * Only these eleven properties are described; the entity's feeds and albumResUrls fields have
     * no entry.
     */
    public static final Property<UsUserDetailBean>[] __ALL_PROPERTIES = new Property[]{id, uid, nickName, age, gender, intro, followed, fansNumber, online, region, countryCode};
    public static final Property<UsUserDetailBean> __ID_PROPERTY = id;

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
    public Class<UsUserDetailBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public Property<UsUserDetailBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<UsUserDetailBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<UsUserDetailBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<UsUserDetailBean> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the public id field directly; the cursor's getId goes through this getter.
     */
    public final static class UsUserDetailBeanIdGetter implements IdGetter<UsUserDetailBean> {
        @Override
        public long getId(UsUserDetailBean object) {
            return object.id;
        }
    }

}
