// Stand-in for the game-center server protocol (the server is not rebuilt and has no address here): the init
// request finds no server.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import org.json.JSONObject;

import java.io.IOException;

public class ReqSdkInit {
    private final MiAppEntry entry;

    public ReqSdkInit(Context context, MiAppEntry entry) {
        this.entry = entry;
    }

    public JSONObject execute() throws IOException {
        throw new IOException("game-center server not reachable: init " + entry.getAppId());
    }
}
