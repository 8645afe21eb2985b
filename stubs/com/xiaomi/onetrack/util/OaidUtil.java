// Stand-in for the system id service that answers the OAID on the vendor's own devices: not on this machine, so no OAID.
package com.xiaomi.onetrack.util;

import android.content.Context;

public class OaidUtil {
    public static String getOaid(Context context) {
        return "";
    }
}
