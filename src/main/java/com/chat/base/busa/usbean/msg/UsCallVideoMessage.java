package com.chat.base.busa.usbean.msg;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video sent as a call: resUrl is the video to play, extra (inherited) carries the
 * UsMessageExtra JSON. MessageHandler turns a received one into a UsMessageVideoBean.
 */
@MessageTag(value = "YM:CallVideoMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class UsCallVideoMessage extends MessageContent {
    private String resUrl = "";

    public UsCallVideoMessage() {
    }

    /**
     * Keys missing from the JSON keep their defaults. A JSONException is only logged, so fields
     * parsed before the failing key stay set.
     */
    public UsCallVideoMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("resUrl")) {
                resUrl = jsonObj.optString("resUrl");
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
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("resUrl", resUrl);
            // A null extra drops the key, so decoding leaves extra unset.
            jsonObj.put("extra", getExtra());
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order mirrors the Parcel constructor: resUrl, extra, user info.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resUrl);
        dest.writeString(getExtra());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public UsCallVideoMessage(Parcel parcel) {
        this.resUrl = parcel.readString();
        setExtra(parcel.readString());
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }

    /**
     * Parcelable requires this static field to be named CREATOR.
     */
    public static final Creator<UsCallVideoMessage> CREATOR = new Creator<UsCallVideoMessage>() {
        @Override
        public UsCallVideoMessage createFromParcel(Parcel parcel) {
            return new UsCallVideoMessage(parcel);
        }

        @Override
        public UsCallVideoMessage[] newArray(int size) {
            return new UsCallVideoMessage[size];
        }
    };
}
