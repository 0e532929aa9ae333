/*
 * Carries a voice message's local file path, remote URL and integer duration, plus the inherited
 * extra text and sender user info, in two forms. encode() and the byte-array constructor convert
 * these to and from a UTF-8 JSON object. writeToParcel() and the Parcel constructor, reached
 * through CREATOR, copy the same fields in a fixed order. The MessageTag value names the message
 * type, and its flags mark it as counted and persisted.
 */
package com.chat.base.busa.usbean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息内容。
 */
@MessageTag(value = "YM:VoiceMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public final class UsSystemVoiceMessage extends MessageContent {

    @SuppressWarnings("unused")
    public static final CREATOR CREATOR = new CREATOR(null);

    /**
     * Both strings start empty, so a payload lacking the key leaves "" rather than null; the
     * setters can still store null.
     */
    private String localPath = "";
    private String remoteUrl = "";
    private int duration;

    /**
     * Only keys present in the JSON overwrite the defaults, so {"duration":5} yields localPath "",
     * remoteUrl "" and duration 5. A JSONException, for example when "user" is not an object, is
     * printed and ends parsing; fields already read keep their values.
     */
    public UsSystemVoiceMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("localPath")) {
                String it = jsonObj.optString("localPath");
                localPath = it;
            }
            if (jsonObj.has("remoteUrl")) {
                String it = jsonObj.optString("remoteUrl");
                remoteUrl = it;
            }
            if (jsonObj.has("duration")) {
                duration = jsonObj.optInt("duration");
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        byte[] bytes = null;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("localPath", localPath);
            jsonObj.put("remoteUrl", remoteUrl);
            jsonObj.put("duration", duration);
            jsonObj.put("extra", getExtra());
            // The user key is written only when the base class supplies a JSON user object, so a
            // message without sender info carries no user entry.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String jsonStr = jsonObj.toString();
            String charsetName = "UTF-8";
            bytes = jsonStr.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    @Override
    public String toString() {
        String extra = getExtra();
        return "SystemVoiceMessage(localPath='" + localPath + "', remoteUrl='" + remoteUrl + "', duration=" + duration + ", extra='" + extra + "')";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath);
        dest.writeString(remoteUrl);
        dest.writeInt(duration);
        dest.writeString(getExtra());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public final String getLocalPath() {
        return localPath;
    }

    public final void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public final String getRemoteUrl() {
        return remoteUrl;
    }

    public final void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public final int getDuration() {
        return duration;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public UsSystemVoiceMessage(Parcel parcel) {
        this.localPath = parcel.readString();
        this.remoteUrl = parcel.readString();
        this.duration = parcel.readInt();
        setExtra(parcel.readString());
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }
    public UsSystemVoiceMessage(){
    }

    public static final class CREATOR implements Parcelable.Creator<UsSystemVoiceMessage> {
        private CREATOR(){}

        // Kotlin default-constructor marker overload
        public CREATOR(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public UsSystemVoiceMessage createFromParcel(Parcel parcel) {
            return new UsSystemVoiceMessage(parcel);
        }

        @Override
        public UsSystemVoiceMessage[] newArray(int size) {
            return new UsSystemVoiceMessage[size];
        }
    }
}
