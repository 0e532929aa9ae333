/*
 * Carries a question-and-answer card over the IM layer, with its body stored as UTF-8 JSON under
 * the keys content, extra and user. The byte-array constructor decodes that JSON and encode
 * produces it again. writeToParcel and the Parcel constructor copy the same three values across
 * process boundaries, in one fixed order.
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
 * A question-and-answer card. Callers only test for the type (its preview text is a fixed
 * string), so it carries a plain content text besides the inherited extra and user info.
 */
@MessageTag(value = "YM:QuestionAnswerMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class UsQuestionAnswerMessage extends MessageContent {
    /**
     * Defaults to "" so that a payload without a content key leaves it non-null.
     */
    private String content = "";

    public UsQuestionAnswerMessage() {
    }

    /**
     * Keys missing from the JSON keep their defaults. A JSONException is only logged.
     */
    public UsQuestionAnswerMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If decoding the bytes failed above, jsonStr is still null here.
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content");
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            // The user key holds a nested object, so it is read with getJSONObject, and
            // parseJsonToUserInfo turns it into UserInfo.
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
            jsonObj.put("content", content);
            jsonObj.put("extra", getExtra());
            // The user key is written only when user info exists, so decoding such a payload
            // leaves the user info unset.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Encoded as UTF-8, the same charset the byte-array constructor decodes with.
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Order mirrors the Parcel constructor: content, extra, user info.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(getExtra());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public UsQuestionAnswerMessage(Parcel parcel) {
        this.content = parcel.readString();
        setExtra(parcel.readString());
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }

    /**
     * Android finds this Creator through the static field named CREATOR to rebuild the message
     * from a Parcel.
     */
    public static final Creator<UsQuestionAnswerMessage> CREATOR = new Creator<UsQuestionAnswerMessage>() {
        @Override
        public UsQuestionAnswerMessage createFromParcel(Parcel parcel) {
            return new UsQuestionAnswerMessage(parcel);
        }

        @Override
        public UsQuestionAnswerMessage[] newArray(int size) {
            return new UsQuestionAnswerMessage[size];
        }
    };
}
