/*
 * Carries a call-status code, a duration text and an extra string, plus sender user info, as the
 * payload of a call outcome message. encode() and the byte-array constructor convert these to and
 * from UTF-8 JSON. writeToParcel() and the Parcel constructor, used by CREATOR, copy the same
 * fields positionally. Unlike in the base class, extra lives in this class's own field, because
 * getExtra and setExtra are overridden to read and write it.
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

@MessageTag(value = "FD:VideoCallStateMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class UsVideoCallStatusMessage extends MessageContent {
    /**
     * Holds a code matching Status.getStatus(), 1 to 5. The constructors start it at 0, which
     * matches no Status constant.
     */
    private int callStatus;
    private String duration;
    private String extra;

    /**
     * The field stores the raw int rather than the enum, so turning it back into a constant means
     * comparing it with getStatus(); OFF_LINE maps to code 5.
     */
    public enum Status {
        //1：我挂断，
        MY_HANG_UP(1),
        //2：对方挂断，
        OTHER_HANG_UP(2),
        // 3：未接听，
        NOT_PICK_UP(3),
        //4：接听
        PICK_UP(4),
        OFF_LINE(5);

        private int status;

        Status(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Defaults are set first, so absent keys keep 0, "00:00:00" and "". getInt and getString throw
     * on a wrongly typed value, and the JSONException is printed and stops parsing. A bad
     * callStatus therefore leaves duration, extra and user at their defaults.
     */
    public UsVideoCallStatusMessage(byte[] data) {
        this.callStatus=0;
        this.duration="00:00:00";
        this.extra="";
        String jsonStr = null;

        try {
            jsonStr = new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            String value;
            if (jsonObj.has("callStatus")) {
                this.callStatus = jsonObj.getInt("callStatus");
            }

            if (jsonObj.has("duration")) {
                value = jsonObj.getString("duration");
                this.duration = value;
            }

            if (jsonObj.has("extra")) {
                value = jsonObj.getString("extra");
                this.extra = value;
            }

            if (jsonObj.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public UsVideoCallStatusMessage() {
        this.callStatus = 0;
        this.duration = "00:00:00";
        this.extra = "";
    }

    public int getCallStatus() {
        return callStatus;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("callStatus", this.callStatus);
            jsonObj.put("duration", this.duration);
            // extra is written from this class's own field, so a value set through the overridden
            // setExtra travels in the JSON.
            jsonObj.put("extra", this.extra);
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] bytes = null;

        try {
            bytes = jsonObj.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Reads callStatus, duration, extra and user in the order writeToParcel writes them; changing
     * one side alone misaligns every later field.
     */
    public UsVideoCallStatusMessage(Parcel parcel) {
        this.callStatus = parcel.readInt();
        this.duration = parcel.readString();
        this.extra = parcel.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.callStatus);
        dest.writeString(this.duration);
        dest.writeString(this.extra);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public static final Creator<UsVideoCallStatusMessage> CREATOR = new Creator<UsVideoCallStatusMessage>() {
        @Override
        public UsVideoCallStatusMessage createFromParcel(Parcel parcel) {
            return new UsVideoCallStatusMessage(parcel);
        }

        @Override
        public UsVideoCallStatusMessage[] newArray(int size) {
            return new UsVideoCallStatusMessage[size];
        }
    };
}
