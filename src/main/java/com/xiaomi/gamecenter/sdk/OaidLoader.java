/*
 * Fills the static DeviceInfo.userToken with a device identifier, trying ReflectiveIdLoader first
 * when its implementation instance exists and OaidManager second. Any Throwable from either source
 * resets the field to an empty string, and an empty or null result is also turned into an empty
 * string.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.device.ReflectiveIdLoader;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class OaidLoader implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;

    public OaidLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // When implInstance is null, userToken keeps its earlier value, and if that value is
            // non-empty the OaidManager lookup below is skipped.
            if (ReflectiveIdLoader.implInstance != null) {
                DeviceInfo.userToken = ReflectiveIdLoader.readDeviceId(this.context);
            }
            Logger.e(StringDecoder2.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 254) + DeviceInfo.userToken);
            // Falls back to OaidUtil when the identifier manager gave no value
            if (TextUtils.isEmpty(DeviceInfo.userToken)) {
                DeviceInfo.userToken = OaidManager.getInstance().getOaid(this.context);
                Logger.e(StringDecoder.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 229) + DeviceInfo.userToken);
            }
            // Turns a null from either source into an empty string, so this method never leaves
            // userToken null.
            if (TextUtils.isEmpty(DeviceInfo.userToken)) {
                DeviceInfo.userToken = "";
            }
        } catch (Throwable tr) {
            // Catching Throwable covers Errors as well as exceptions and discards any value
            // already written before the failure.
            DeviceInfo.userToken = "";
        }
    }
}
