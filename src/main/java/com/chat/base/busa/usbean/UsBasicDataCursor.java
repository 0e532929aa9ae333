/*
 * Writes UsBasicData entities into an ObjectBox store through the native cursor handle held by the
 * base Cursor. Property ids are read once from UsBasicData_. put passes each string as an id/value
 * pair, and uses id 0 when the value is null so that slot is skipped. The twelve properties go out
 * in three collect calls that must run in this order: the first opens the put, the middle one adds
 * to it, and the last finishes it and returns the id, which is written back onto the entity.
 * Factory lets the store build this cursor for a transaction.
 */
package com.chat.base.busa.usbean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class UsBasicDataCursor extends Cursor<UsBasicData> {
    /**
     * Shared with UsBasicData_, so getId reads the same public id field that the entity info
     * exposes.
     */
    private final static UsBasicData_.UsBasicDataIdGetter ID_GETTER = UsBasicData_.__ID_GETTER;

    /**
     * Property ids used as keys in the native collect calls. Each one comes from the matching
     * Property in UsBasicData_, so changing an id there changes where the value is written here.
     */
    private final static int __ID_ossEndpoint = UsBasicData_.ossEndpoint.id;
    private final static int __ID_imageDomain = UsBasicData_.imageDomain.id;
    private final static int __ID_agoraAppId = UsBasicData_.agoraAppId.id;
    private final static int __ID_agoraRtmToken = UsBasicData_.agoraRtmToken.id;
    private final static int __ID_rongCloudToken = UsBasicData_.rongCloudToken.id;
    private final static int __ID_rongAppKey = UsBasicData_.rongAppKey.id;
    private final static int __ID_dontDisturbMode = UsBasicData_.dontDisturbMode.id;
    private final static int __ID_adjustAppId = UsBasicData_.adjustAppId.id;
    private final static int __ID_appReviewMode = UsBasicData_.appReviewMode.id;
    private final static int __ID_aiHelpInfo = UsBasicData_.aiHelpInfo.id;
    private final static int __ID_ossBucketName = UsBasicData_.ossBucketName.id;
    private final static int __ID_versionName = UsBasicData_.versionName.id;

    public UsBasicDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsBasicData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UsBasicData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the properties in chunks; the last call completes the put and returns the assigned id.
     */
    @Override
    public final long put(UsBasicData entity) {
        String ossEndpoint = entity.getOssEndpoint();
        // A property id of 0 tells the collect call to skip this slot, so a null string is left
        // out instead of being written.
        int __id2 = ossEndpoint != null ? __ID_ossEndpoint : 0;
        String imageDomain = entity.getImageDomain();
        int __id4 = imageDomain != null ? __ID_imageDomain : 0;
        String agoraAppId = entity.getAgoraAppId();
        int __id5 = agoraAppId != null ? __ID_agoraAppId : 0;
        String agoraRtmToken = entity.getAgoraRtmToken();
        int __id6 = agoraRtmToken != null ? __ID_agoraRtmToken : 0;

        // PUT_FLAG_FIRST starts the put. The id argument is 0 here because the entity id goes only
        // with the completing call below.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, ossEndpoint, __id4, imageDomain, __id5, agoraAppId, __id6, agoraRtmToken);

        String rongCloudToken = entity.getRongCloudToken();
        int __id7 = rongCloudToken != null ? __ID_rongCloudToken : 0;
        String rongAppKey = entity.getRongAppKey();
        int __id8 = rongAppKey != null ? __ID_rongAppKey : 0;
        String dontDisturbMode = entity.getDontDisturbMode();
        int __id9 = dontDisturbMode != null ? __ID_dontDisturbMode : 0;
        String adjustAppId = entity.getAdjustAppId();
        int __id10 = adjustAppId != null ? __ID_adjustAppId : 0;

        // Flags of 0 mark a middle chunk, which adds four more strings to the put already started.
        collect400000(cursor, 0, 0,
                __id7, rongCloudToken, __id8, rongAppKey, __id9, dontDisturbMode, __id10, adjustAppId);

        String aiHelpInfo = entity.getAiHelpInfo();
        int __id11 = aiHelpInfo != null ? __ID_aiHelpInfo : 0;
        String ossBucketName = entity.getOssBucketName();
        int __id12 = ossBucketName != null ? __ID_ossBucketName : 0;
        String versionName = entity.getVersionName();
        int __id13 = versionName != null ? __ID_versionName : 0;

        // Completing chunk: three strings, then appReviewMode written as 1 or 0 in a long slot
        // under its own id. Every other slot gets id 0 and is ignored. When entity.id is 0 the
        // store assigns a new id; otherwise the row with that id is written.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id11, aiHelpInfo, __id12, ossBucketName, __id13, versionName, 0, null,
                __ID_appReviewMode, entity.isAppReviewMode() ? 1L : 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // Writing the assigned id back makes a later put of the same object update its row instead
        // of inserting a second one.
        entity.id = __assignedId;
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<UsBasicData> {
        @Override
        public Cursor<UsBasicData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UsBasicDataCursor(tx, cursor, boxStore);
        }
    }
}
