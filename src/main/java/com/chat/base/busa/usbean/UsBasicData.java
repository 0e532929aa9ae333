/*
 * Plain data object for the basic configuration record, persisted by ObjectBox as the UsBasicData
 * entity whose schema MyObjectBox declares. Each private field is read and written only through
 * its getter and setter with no checks, so any field may be null until set. Every field name here
 * is declared as a property with the same name in that schema.
 */
package com.chat.base.busa.usbean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

//用户基本数据
@Entity
public class UsBasicData {
    /**
     * ObjectBox treats 0 as not yet stored and assigns a new id when the object is first put.
     */
    @Id
    public long id = 0;
    private String versionName;//版本名称
    private String ossEndpoint;//oss的endpoint
    private String ossBucketName;//oss的bucketname
    private String imageDomain;//图片展示用的域名+路径
    private String agoraAppId;//声网的app_id
    private String agoraRtmToken;//声网用于连接rtm的token
    private String rongCloudToken;//融云用于连接IM的token
    private String rongAppKey;//融云的app_key
    /**
     * Kept as a String and stored with string type code 9 in the schema, not as a boolean.
     */
    private String dontDisturbMode;//是否开启静声模式
    private String adjustAppId;
    /**
     * The only boolean field here; it is stored with type code 1 and is false until set.
     */
    private boolean appReviewMode;
    /**
     * Schema property 13, the highest property id of this entity.
     */
    private String aiHelpInfo;
    public UsBasicData() {
        // 无参构造函数，必须保留
    }

    public String getAdjustAppId() {
        return this.adjustAppId;
    }

    public void setAdjustAppId(String adjustAppId) {
        this.adjustAppId = adjustAppId;
    }

    public String getDontDisturbMode() {
        return this.dontDisturbMode;
    }

    public void setDontDisturbMode(String dontDisturbMode) {
        this.dontDisturbMode = dontDisturbMode;
    }

    public String getOssEndpoint() {
        return this.ossEndpoint;
    }

    public void setOssEndpoint(String ossEndpoint) {
        this.ossEndpoint = ossEndpoint;
    }

    public String getOssBucketName() {
        return this.ossBucketName;
    }

    public void setOssBucketName(String ossBucketName) {
        this.ossBucketName = ossBucketName;
    }

    public String getImageDomain() {
        return this.imageDomain;
    }

    public void setImageDomain(String imageDomain) {
        this.imageDomain = imageDomain;
    }

    public String getAgoraAppId() {
        return this.agoraAppId;
    }

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    public String getAgoraRtmToken() {
        return this.agoraRtmToken;
    }

    public void setAgoraRtmToken(String agoraRtmToken) {
        this.agoraRtmToken = agoraRtmToken;
    }

    public String getRongCloudToken() {
        return this.rongCloudToken;
    }

    public void setRongCloudToken(String rongCloudToken) {
        this.rongCloudToken = rongCloudToken;
    }

    public String getRongAppKey() {
        return this.rongAppKey;
    }

    public void setRongAppKey(String rongAppKey) {
        this.rongAppKey = rongAppKey;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isAppReviewMode() {
        return this.appReviewMode;
    }

    public void setAppReviewMode(boolean appReviewMode) {
        this.appReviewMode = appReviewMode;
    }

    public String getAiHelpInfo() {
        return this.aiHelpInfo;
    }

    public void setAiHelpInfo(String aiHelpInfo) {
        this.aiHelpInfo = aiHelpInfo;
    }
}
