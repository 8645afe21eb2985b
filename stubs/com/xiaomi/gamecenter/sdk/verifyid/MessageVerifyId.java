// Stand-in for the game-center server protocol (the server is not rebuilt and has no address here): the real-name answer.
package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

public class MessageVerifyId {
    private final JSONObject json;

    public MessageVerifyId(JSONObject json) {
        this.json = json;
    }

    public int getResultCode() {
        return json.optInt("retCode");
    }

    public boolean isVerified() {
        return json.optBoolean("isVerified");
    }

    public String getExtraInfo() {
        return json.optString("extraInfo");
    }
}
