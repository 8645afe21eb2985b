/*
 * Keeps an in-memory, process-wide map from a string key to a verified flag, with every access
 * synchronized on the class. The setters store true or false for a key. The lookup also records a
 * tracking count, event 2094 when its flag argument is true and 2092 otherwise, before reading the
 * map.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class VerifyStatusStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Nothing is persisted, so entries are lost when the process ends, and a later put for the
     * same key replaces the earlier flag.
     */
    private static Map<String, Boolean> statusMap = new HashMap<>();
    private static boolean initialized = false;
    private static final String KEY = StringDecoder.decode(new byte[0], 155);

    private VerifyStatusStore() {
    }

    public static synchronized void setUnverified(String str) {
        if (!PatchProxy.a(new Object[]{str}, (Object) null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).a) {
            statusMap.put(str, false);
        }
    }

    public static synchronized boolean isVerified(boolean z, String str) {
        PatchProxyResult result = PatchProxy.a(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str}, (Object) null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
        if (result.a) {
            boolean booleanValue = ((Boolean) result.b).booleanValue();
            return booleanValue;
        }
        OneTrackNumBean build;
        // The flag only selects which event is counted; it does not change the answer.
        if (z) {
            build = new OneTrackNumBean.Builder().num(2094).eventType(StringDecoder2.decode(new byte[0], 141)).build();
            DataCollectFactory.getInstance().trackNum(build);
        } else {
            build = new OneTrackNumBean.Builder().num(2092).build();
            DataCollectFactory.getInstance().trackNum(build);
        }
        // A key that was never set yields false, the same answer as a key marked unverified.
        Boolean bool = statusMap.get(str);
        if (bool == null) {
            return false;
        }
        return bool.booleanValue();
    }

    public static synchronized void setVerified(String str) {
        if (!PatchProxy.a(new Object[]{str}, (Object) null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).a) {
            statusMap.put(str, true);
        }
    }
}
