// Stand-in for the ad SDK's device-id provider base class.
package com.xiaomi.ad.common.device;

import android.content.Context;

public class AppInfo2 {
    public String getDeviceId(Context context) {
        return null;
    }
}
