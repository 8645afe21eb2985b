// Stand-in for the game-center server protocol (the server is not rebuilt and has no address here): the real-name
// query finds no server and answers nothing.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

public class MessageRequestNewVerifyId {
    public MessageRequestNewVerifyId(Context context, MiAppEntry entry, String appId, long uid, String sessionId, String openId) {
    }

    public String execute() {
        return null;
    }
}
