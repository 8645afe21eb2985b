/*
 * Reports whether two reflectively read identifiers are both present, and supplies the device ID
 * by delegating to ReflectiveIdLoader.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import device.identity.ReflectiveStringInvoker;

import app.strings.StringDecoder;

public class DeviceInfoProvider extends AppInfo2 {

    public static boolean hasDeviceIds() {
        // This is true only when both invocations return non-empty strings, and TextUtils.isEmpty
        // treats a null result as empty.
        return !TextUtils.isEmpty(ReflectiveStringInvoker.invokeWithEmptyArg(StringDecoder.decode(new byte[0], 8))) && !TextUtils.isEmpty(ReflectiveStringInvoker.invokeWithEmptyArg(StringDecoder.decode(new byte[0], 150)));
    }

    @Override
    public String getDeviceId(Context context) {
        return ReflectiveIdLoader.readDeviceId(context);
    }
}
