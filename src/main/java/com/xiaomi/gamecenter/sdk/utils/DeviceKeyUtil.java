/*
 * Joins manufacturer, model and Android release with | into a device key; nothing is hashed, so
 * equal devices give equal keys.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

public class DeviceKeyUtil {
    public static String getDeviceKey() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }
}
