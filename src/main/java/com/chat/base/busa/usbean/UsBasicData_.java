/*
 * Describes the UsBasicData entity to ObjectBox: its database and entity name, entity id 26, one
 * Property per field, and where the id getter and the cursor factory come from. Each Property
 * holds its index in __ALL_PROPERTIES, a property id, its Java type and its name.
 * UsBasicDataCursor reads those property ids when it writes. Static fields initialize in textual
 * order, so __INSTANCE must come before the Property fields that take it.
 */
package com.chat.base.busa.usbean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UsBasicData_ implements EntityInfo<UsBasicData> {
    public static final String __DB_NAME = "UsBasicData";
    public static final int __ENTITY_ID = 26;
    public static final String __ENTITY_NAME = "UsBasicData";

    public static final Property<UsBasicData> __ID_PROPERTY;
    public static final UsBasicData_ __INSTANCE = new UsBasicData_();
    /**
     * Ordinal 0 with property id 11. The true argument marks it as the id property.
     */
    public static final Property<UsBasicData> id = new Property<>(__INSTANCE, 0, 11, long.class, "id", true, "id");

    public static final Class<UsBasicData> __ENTITY_CLASS = UsBasicData.class;
    public static final CursorFactory<UsBasicData> __CURSOR_FACTORY = new UsBasicDataCursor.Factory();

    /**
     * The second argument is the ordinal and matches the index in __ALL_PROPERTIES (12). The third
     * is the property id (1) that the cursor sends with the value. The two numbers differ and must
     * not be swapped.
     */
    public static final Property<UsBasicData> versionName = new Property<>(__INSTANCE, 12, 1, String.class, "versionName");

    public static final Property<UsBasicData> ossBucketName = new Property<>(__INSTANCE, 11, 3, String.class, "ossBucketName");

    public static final Property<UsBasicData> ossEndpoint = new Property<>(__INSTANCE, 1, 2, String.class, "ossEndpoint");

    public static final Property<UsBasicData> imageDomain = new Property<>(__INSTANCE, 2, 4, String.class, "imageDomain");

    public static final Property<UsBasicData> agoraAppId = new Property<>(__INSTANCE, 3, 5, String.class, "agoraAppId");

    public static final Property<UsBasicData> agoraRtmToken = new Property<>(__INSTANCE, 4, 6, String.class, "agoraRtmToken");

    public static final Property<UsBasicData> rongCloudToken = new Property<>(__INSTANCE, 5, 7, String.class, "rongCloudToken");

    public static final Property<UsBasicData> rongAppKey = new Property<>(__INSTANCE, 6, 8, String.class, "rongAppKey");

    public static final Property<UsBasicData> dontDisturbMode = new Property<>(__INSTANCE, 7, 9, String.class, "dontDisturbMode");

    public static final Property<UsBasicData> adjustAppId = new Property<>(__INSTANCE, 8, 10, String.class, "adjustAppId");

    /**
     * The only property that is not a string. The cursor stores it as 1 or 0 in a long slot.
     */
    public static final Property<UsBasicData> appReviewMode = new Property<>(__INSTANCE, 9, 12, boolean.class, "appReviewMode");

    public static final Property<UsBasicData> aiHelpInfo = new Property<>(__INSTANCE, 10, 13, String.class, "aiHelpInfo");


    @Override
    public Property<UsBasicData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Must stay below the fields it lists. Entries follow the ordinals, from id at index 0 through
     * versionName at index 12.
     */
    public static final Property<UsBasicData>[] __ALL_PROPERTIES = new Property[]{
            id,
            ossEndpoint,
            imageDomain,
            agoraAppId,
            agoraRtmToken,
            rongCloudToken,
            rongAppKey,
            dontDisturbMode,
            adjustAppId,
            appReviewMode,
            aiHelpInfo,
            ossBucketName,
            versionName
    };

    /**
     * __ID_PROPERTY gets its value in the static block below, which runs after the field
     * initializers above it.
     */
    public Property<UsBasicData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UsBasicData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UsBasicData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<UsBasicData> getEntityClass() {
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

    public static final class UsBasicDataIdGetter implements IdGetter<UsBasicData> {
        @Override
        public long getId(UsBasicData object) {
            return object.id;
        }
    }

    static {
        // Runs after id is built because the block comes after that field in the class body.
        __ID_PROPERTY = id;
    }


    /**
     * One shared getter instance, returned by getIdGetter and also used by UsBasicDataCursor.
     */
    public static final UsBasicDataIdGetter __ID_GETTER = new UsBasicDataIdGetter();
}
