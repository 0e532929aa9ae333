/*
 * A gift message travels in two forms. encode writes its fields, extra and user info as UTF-8
 * JSON, and the byte[] constructor reads them back; writeToParcel and the Parcel constructor copy
 * the same values in a fixed order. Each pair must change together when a field is added, or a
 * decoded message reads shifted or missing values. The no-arg constructor keeps the defaults for a
 * sender to fill through the setters.
 */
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
 * A gift sent in chat or during a call. diamond is the gift's price in diamonds; the receiver
 * of a gift during a call deducts it from the balance shown.
 */
@MessageTag(value = "YM:GiftMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class UsGiftMessage extends MessageContent {
    private String giftId = "";
    private String giftName = "";
    private String imageUrl = "";
    private int diamond;

    public UsGiftMessage() {
    }

    /**
     * Keys missing from the JSON keep their defaults: empty strings and zero diamonds. A
     * JSONException is only logged, so fields parsed before the failing key stay set.
     */
    public UsGiftMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("giftId")) {
                giftId = jsonObj.optString("giftId");
            }
            if (jsonObj.has("giftName")) {
                giftName = jsonObj.optString("giftName");
            }
            if (jsonObj.has("imageUrl")) {
                imageUrl = jsonObj.optString("imageUrl");
            }
            if (jsonObj.has("diamond")) {
                // optInt also converts a numeric string such as "50" to 50, and a value that is no
                // number gives 0.
                diamond = jsonObj.optInt("diamond");
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("user")) {
                // user is read last, so a value there that is not a JSON object loses only the
                // user info; every field above is already set.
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
            jsonObj.put("giftId", giftId);
            jsonObj.put("giftName", giftName);
            jsonObj.put("imageUrl", imageUrl);
            jsonObj.put("diamond", diamond);
            // JSONObject.put removes the key when given null, so a null extra or a string field
            // set to null is left out, and the byte[] constructor keeps its default for it.
            jsonObj.put("extra", getExtra());
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Encoded as UTF-8, matching the charset the byte[] constructor decodes with.
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order mirrors the Parcel constructor: giftId, giftName, imageUrl, diamond, extra, user info.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(giftId);
        dest.writeString(giftName);
        dest.writeString(imageUrl);
        dest.writeInt(diamond);
        dest.writeString(getExtra());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public UsGiftMessage(Parcel parcel) {
        // readString gives back null for a null written by writeString, so this path can leave
        // fields null where the JSON path would restore empty strings.
        this.giftId = parcel.readString();
        this.giftName = parcel.readString();
        this.imageUrl = parcel.readString();
        this.diamond = parcel.readInt();
        setExtra(parcel.readString());
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }

    /**
     * Parcelable requires this static field to be named CREATOR.
     */
    public static final Creator<UsGiftMessage> CREATOR = new Creator<UsGiftMessage>() {
        @Override
        public UsGiftMessage createFromParcel(Parcel parcel) {
            // Relies on the Parcel constructor reading values in exactly the order writeToParcel
            // wrote them.
            return new UsGiftMessage(parcel);
        }

        @Override
        public UsGiftMessage[] newArray(int size) {
            return new UsGiftMessage[size];
        }
    };
}
