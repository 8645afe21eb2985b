// Stand-in for the game-center server protocol (the server is not rebuilt and has no address here): the fault
// notice request finds no server.
package com.xiaomi.gamecenter.sdk.protocol.login;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import java.io.IOException;

public class MessageRequest_GetFaultNotice {
    private final MiAppEntry entry;

    public MessageRequest_GetFaultNotice(Context context, MiAppEntry entry) {
        this.entry = entry;
    }

    public FaultInfo execute() throws IOException {
        throw new IOException("game-center server not reachable: fault notice " + entry.getAppId());
    }
}
