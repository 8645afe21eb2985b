// Stand-in for the game-center server protocol (the server is not rebuilt and has no address here): the order
// report finds no server.
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.io.IOException;

public class ReqReportOrder {
    public static void report(Context context, MiReportOrder order, MiAppInfo appInfo) throws IOException {
        throw new IOException("game-center server not reachable: report " + order);
    }
}
