// Stand-in for the IM SDK (io.rong): in-process replacement, only the members this app calls.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every message type. A type is named by its @MessageTag, registered with
 * RongIMClient.registerMessageType, and needs a public constructor taking the bytes its encode()
 * writes: a delivered message reaches the receiver decoded through that constructor.
 */
public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private String extra;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public abstract byte[] encode();

    /** The user info as JSON (id, name, portrait, extra), or null when there is none. */
    public JSONObject getJSONUserInfo() {
        if (userInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", userInfo.getUserId());
            json.putOpt("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) {
                json.put("portrait", userInfo.getPortraitUri().toString());
            }
            json.putOpt("extra", userInfo.extra);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /** Reads what getJSONUserInfo writes. */
    public UserInfo parseJsonToUserInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        String portrait = json.optString("portrait", null);
        UserInfo info = new UserInfo(json.optString("id", null), json.optString("name", null),
                portrait == null ? null : Uri.parse(portrait));
        info.extra = json.optString("extra", null);
        return info;
    }
}
