// Stand-in for the other vendors' OAID services that the SDK binds: none is on this machine, so no OAID.
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

public class FallbackOaidHelper {
    public String getOaid(Context context) {
        return "";
    }
}
