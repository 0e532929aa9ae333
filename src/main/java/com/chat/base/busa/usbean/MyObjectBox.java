/*
 * Describes the ObjectBox database schema in code and returns a store builder that knows all
 * thirteen entities. builder() turns the model from getModel() into bytes, then registers each
 * entity's generated info object. getModel() records the highest entity, index and relation ids
 * and calls one method per entity. Each of those declares the entity's id and uid, its highest
 * property id and uid, and every property with its name, type code, id, uid and flags. The store
 * matches existing data to the model by these ids and uids, so new ones go above the recorded
 * highest.
 */
package com.chat.base.busa.usbean;

import com.chat.base.busa.usbean.common.UsBannerResourceJson_;
import com.chat.base.busa.usbean.country.UsCountryInfoVoJson_;
import com.chat.base.busa.usbean.gift.UsGiftResourceJson_;
import com.chat.base.busa.usbean.http.UsReceiptParams_;
import com.chat.base.busa.usbean.paymsg.UsGooglePaymentOrder_;
import com.chat.base.busa.usbean.paymsg.UsProductSalesJson_;
import com.chat.base.busa.usbean.user.UsAnchorsJson_;
import com.chat.base.busa.usbean.user.UsRemoteUserInfo_;
import com.chat.base.busa.usbean.user.UsUserDetailBean_;
import com.chat.base.busa.usbean.user.UsUserInfo_;
import com.chat.base.busa.usbean.user.UsViolationUserInfo_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Every entity registered here has a matching buildEntity call in getModel, in the same order;
     * a new entity needs both.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        //添加实体类
        builder.entity(UsBannerResourceJson_.__INSTANCE);
        builder.entity(UsCountryInfoVoJson_.__INSTANCE);
        builder.entity(UsGiftResourceJson_.__INSTANCE);
        builder.entity(UsReceiptParams_.__INSTANCE);
        builder.entity(UsGooglePaymentOrder_.__INSTANCE);
        builder.entity(UsProductSalesJson_.__INSTANCE);
        builder.entity(UsBasicData_.__INSTANCE);
        builder.entity(UsAnchorsJson_.__INSTANCE);
        builder.entity(UsRemoteUserInfo_.__INSTANCE);
        builder.entity(UsUserDetailBean_.__INSTANCE);
        builder.entity(UsUserInfo_.__INSTANCE);
        builder.entity(UsViolationUserInfo_.__INSTANCE);
        builder.entity(UsNotificationResultJson_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // 38 and its uid are exactly those of UsGooglePaymentOrder, the highest entity id. The
        // entities use ids 26 through 38 with none repeated, so a new entity would take 39 and
        // this line would follow it.
        modelBuilder.lastEntityId(38, 961146533856593897L);
        // Zero here records that no index or relation ids are in use in this model.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        // add all entities
        buildEntityUsBannerResourceJson(modelBuilder);
        buildEntityUsCountryInfoVoJson(modelBuilder);
        buildEntityUsGiftResourceJson(modelBuilder);
        buildEntityUsReceiptParams(modelBuilder);
        buildEntityUsGooglePaymentOrder(modelBuilder);
        buildEntityUsProductSalesJson(modelBuilder);
        buildEntityUsBasicData(modelBuilder);
        buildEntityUsAnchorsJson(modelBuilder);
        buildEntityUsRemoteUserInfo(modelBuilder);
        buildEntityUsUserDetailBean(modelBuilder);
        buildEntityUsUserInfo(modelBuilder);
        buildEntityUsViolationUserInfo(modelBuilder);
        buildEntityUsNotificationResultJson(modelBuilder);
        // Serializes the finished model into the byte form BoxStoreBuilder takes.
        return modelBuilder.build();
    }

    /**
     * The last property id 2 and its uid repeat those of the id property, the highest id in this
     * entity, while content is property 1. Properties need not be declared in id order.
     */
    private static void buildEntityUsBannerResourceJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsBannerResourceJson");
        // Entity id 33; each entity id and uid pair appears only once across the model.
        entityBuilder.id(33, 2635926814549870469L);
        entityBuilder.lastPropertyId(2, 7480556228261867169L).flags(1);
        // Type code 6 is used for every long id in this file and 9 for the string columns, as
        // UsBasicData's long id and String fields show. Flags 1 appears on every primary id
        // property except UsUserDetailBean's.
        entityBuilder.property("id", 6).id(2, 7480556228261867169L).flags(1);
        entityBuilder.property("content", 9).id(1, 4496238763290502871L);
        entityBuilder.entityDone();
    }

    /**
     * Same two-column shape as the banner entity: id is property 2 and the highest, and content is
     * property 1.
     */
    private static void buildEntityUsCountryInfoVoJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsCountryInfoVoJson");
        entityBuilder.id(36, 4110953663340426236L);
        entityBuilder.lastPropertyId(2, 4491723166905387914L).flags(1);
        entityBuilder.property("id", 6).id(2, 4491723166905387914L).flags(1);
        entityBuilder.property("content", 9).id(1, 369967814131072804L);
        entityBuilder.entityDone();
    }

    /**
     * Same shape again, under entity id 32.
     */
    private static void buildEntityUsGiftResourceJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsGiftResourceJson");
        entityBuilder.id(32, 3904287705673931326L);
        entityBuilder.lastPropertyId(2, 1954162225450962463L).flags(1);
        entityBuilder.property("id", 6).id(2, 1954162225450962463L).flags(1);
        entityBuilder.property("content", 9).id(1, 5024303389617680654L);
        entityBuilder.entityDone();
    }

    /**
     * Same shape, under entity id 37.
     */
    private static void buildEntityUsProductSalesJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsProductSalesJson");
        entityBuilder.id(37, 1659016327061428806L);
        entityBuilder.lastPropertyId(2, 6388058110630782467L).flags(1);
        entityBuilder.property("id", 6).id(2, 6388058110630782467L).flags(1);
        entityBuilder.property("content", 9).id(1, 3272556481054490505L);
        entityBuilder.entityDone();
    }

    /**
     * Here the numbering is reversed: id is property 1 and content is property 2, so
     * lastPropertyId points at content's id and uid.
     */
    private static void buildEntityUsNotificationResultJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsNotificationResultJson");
        entityBuilder.id(34, 6719384411451600617L);
        entityBuilder.lastPropertyId(2, 8314856969853220912L).flags(1);
        entityBuilder.property("id", 6).id(1, 256322433963565914L).flags(1);
        entityBuilder.property("content", 9).id(2, 8314856969853220912L);
        entityBuilder.entityDone();
    }

    /**
     * Five properties: the id column holds the highest property id, 5, while orderId, declared
     * last, is property 1.
     */
    private static void buildEntityUsReceiptParams(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsReceiptParams");
        entityBuilder.id(35, 2132568479812397839L);
        entityBuilder.lastPropertyId(5, 7857695165265597248L).flags(1);
        entityBuilder.property("id", 6).id(5, 7857695165265597248L).flags(1);
        entityBuilder.property("tradeOrderNo", 9).id(2, 3930082083388293040L);
        entityBuilder.property("sign", 9).id(3, 2255135859928656267L);
        entityBuilder.property("receipt", 9).id(4, 4148773525253523235L);
        entityBuilder.property("orderId", 9).id(1, 1408664197973774724L);
        entityBuilder.entityDone();
    }

    /**
     * Entity 38 is the highest entity id and matches lastEntityId in getModel. Property ids run
     * from 1 to 6, and lastPropertyId names createdTime, property 6.
     */
    private static void buildEntityUsGooglePaymentOrder(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsGooglePaymentOrder");
        entityBuilder.id(38, 961146533856593897L);
        entityBuilder.lastPropertyId(6, 89642297016668477L).flags(1);
        entityBuilder.property("id", 6).id(1, 7012846634997181L).flags(1);
        entityBuilder.property("content", 9).id(3, 2021107468065594474L);
        entityBuilder.property("sign", 9).id(4, 5441859882506776922L);
        entityBuilder.property("reported", 5).id(5, 6828732149196654335L).flags(4);
        entityBuilder.property("createdTime", 6).id(6, 89642297016668477L).flags(4);
        entityBuilder.property("orderId", 9).id(2, 5552240134166187541L);
        entityBuilder.entityDone();
    }

    /**
     * The largest entity here, with thirteen properties using ids 1 to 13, each once.
     * lastPropertyId 13 names aiHelpInfo; the primary id is property 11, and versionName, declared
     * last, is property 1.
     */
    private static void buildEntityUsBasicData(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsBasicData");
        entityBuilder.id(26, 5771663495501436770L);
        entityBuilder.lastPropertyId(13, 8754571532076123753L).flags(1);
        entityBuilder.property("id", 6).id(11, 1125009091223717716L).flags(1);
        entityBuilder.property("ossEndpoint", 9).id(2, 4674587788349341893L);
        entityBuilder.property("imageDomain", 9).id(4, 1158653851324432182L);
        entityBuilder.property("agoraAppId", 9).id(5, 8852041371516731555L);
        entityBuilder.property("agoraRtmToken", 9).id(6, 5333498981303601425L);
        entityBuilder.property("rongCloudToken", 9).id(7, 2599243970910737163L);
        entityBuilder.property("rongAppKey", 9).id(8, 6600460351106737270L);
        entityBuilder.property("dontDisturbMode", 9).id(9, 2636844450551664844L);
        entityBuilder.property("adjustAppId", 9).id(10, 3297725061339552164L);
        // appReviewMode is the only column here with type 1, and UsBasicData declares it as a
        // boolean.
        entityBuilder.property("appReviewMode", 1).id(12, 2311950302810989272L).flags(4);
        entityBuilder.property("aiHelpInfo", 9).id(13, 8754571532076123753L);
        entityBuilder.property("ossBucketName", 9).id(3, 2469777720176156644L);
        entityBuilder.property("versionName", 9).id(1, 8815879524313589143L);
        entityBuilder.entityDone();
    }

    /**
     * Same two-column shape, as entity 30, with id as the highest property, 2.
     */
    private static void buildEntityUsAnchorsJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsAnchorsJson");
        entityBuilder.id(30, 7772725150837904728L);
        entityBuilder.lastPropertyId(2, 1596241093498137515L).flags(1);
        entityBuilder.property("id", 6).id(2, 1596241093498137515L).flags(1);
        entityBuilder.property("content", 9).id(1, 2352873449046749658L);
        entityBuilder.entityDone();
    }

    /**
     * Four properties: the id column is the highest, 4, and uid is stored with string type 9 here.
     */
    private static void buildEntityUsRemoteUserInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsRemoteUserInfo");
        entityBuilder.id(29, 9174282870245666144L);
        entityBuilder.lastPropertyId(4, 1113925512221862653L).flags(1);
        entityBuilder.property("id", 6).id(4, 1113925512221862653L).flags(1);
        entityBuilder.property("avatar", 9).id(3, 3266257842098560650L);
        entityBuilder.property("nickName", 9).id(2, 8366439948696929873L);
        entityBuilder.property("uid", 9).id(1, 8241822856705515946L);
        entityBuilder.entityDone();
    }

    /**
     * Unlike most entities, ids here follow declaration order from 1 to 11 except the last two,
     * and the id property carries flags 129 instead of 1. uid is a long (type 6) here but a string
     * in UsRemoteUserInfo and UsViolationUserInfo.
     */
    private static void buildEntityUsUserDetailBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsUserDetailBean");
        entityBuilder.id(27, 5343578496387149951L);
        entityBuilder.lastPropertyId(11, 5005068788486709544L).flags(1);
        entityBuilder.property("id", 6).id(1, 5699682847525961340L).flags(129);
        entityBuilder.property("uid", 6).id(2, 4684721351328919359L).flags(2);
        entityBuilder.property("nickName", 9).id(3, 6255156201522127919L);
        entityBuilder.property("age", 5).id(4, 3602495029319940833L).flags(2);
        entityBuilder.property("gender", 5).id(5, 8299600969467882904L).flags(2);
        entityBuilder.property("intro", 9).id(6, 8800869016824405622L);
        entityBuilder.property("followed", 5).id(7, 7729322394977981464L).flags(2);
        entityBuilder.property("fansNumber", 6).id(8, 9079817727558145771L).flags(2);
        entityBuilder.property("online", 5).id(9, 5758686849387384027L).flags(2);
        entityBuilder.property("region", 9).id(11, 5005068788486709544L);
        entityBuilder.property("countryCode", 9).id(10, 8073674731922324996L);
        entityBuilder.entityDone();
    }

    /**
     * Thirteen properties: the id column is property 13 and the highest, and lastPropertyId
     * repeats its uid.
     */
    private static void buildEntityUsUserInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsUserInfo");
        entityBuilder.id(31, 1825711109669992278L);
        entityBuilder.lastPropertyId(13, 3782180594062192099L).flags(1);
        entityBuilder.property("id", 6).id(13, 3782180594062192099L).flags(1);
        entityBuilder.property("nickName", 9).id(2, 8797434623032114685L);
        entityBuilder.property("avatar", 9).id(3, 2415138737399250489L);
        entityBuilder.property("gender", 5).id(4, 2101220288438497570L).flags(2);
        entityBuilder.property("age", 5).id(5, 8327210464976408767L).flags(2);
        entityBuilder.property("role", 5).id(6, 4672465160310180200L).flags(2);
        entityBuilder.property("online", 5).id(7, 5406965224840332259L).flags(2);
        entityBuilder.property("vipMember", 1).id(9, 7683459522024378145L).flags(4);
        entityBuilder.property("balance", 6).id(8, 2382578117502158771L).flags(2);
        entityBuilder.property("country", 9).id(11, 5016821353555578483L);
        entityBuilder.property("totalCost", 6).id(12, 1557315673670405807L).flags(4);
        entityBuilder.property("vipExpiredDate", 6).id(10, 6825117096106231726L).flags(2);
        entityBuilder.property("uid", 6).id(1, 409624950879070804L).flags(2);
        entityBuilder.entityDone();
    }

    /**
     * Two properties: id is property 2 and the highest, and uid is a string in property 1.
     */
    private static void buildEntityUsViolationUserInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsViolationUserInfo");
        entityBuilder.id(28, 4430691412129219334L);
        entityBuilder.lastPropertyId(2, 7035776948570074615L).flags(1);
        entityBuilder.property("id", 6).id(2, 7035776948570074615L).flags(1);
        entityBuilder.property("uid", 9).id(1, 117326693836125411L);
        entityBuilder.entityDone();
    }
}
