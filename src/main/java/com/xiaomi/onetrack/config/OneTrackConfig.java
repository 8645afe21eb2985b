/*
 * Static checks on whether tracking configuration can be used. They cover whether the first two
 * device ids are present and not disabled, a shared enabled flag, whether StateChecker reports the
 * app active, and how long to wait before an upload attempt. The flags are static volatile fields,
 * so every caller in the process sees the same values.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.state.StateChecker;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.DeviceInfo;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class OneTrackConfig {
    /**
     * 日志tag
     */
    private static String tag = StringDecoder2.decode(new byte[]{}, 229);
    /**
     * 是否可用
     */
    private static volatile boolean enabled = false;
    private static volatile boolean ready = true;

    /**
     * Returns true only when the first two device ids are non-empty and DeviceInfo.isDisabled
     * answers false. Any exception, such as a null array or one shorter than two, is logged and
     * gives false.
     */
    public static boolean isConfigValid() {
        boolean result = false;
        try {
            String[] keys = com.xiaomi.onetrack.crypto.ConfigManager.getInstance().getDeviceIds();
            boolean hasKeys = !TextUtils.isEmpty(keys[0]) && !TextUtils.isEmpty(keys[1]);
            boolean restricted = DeviceInfo.isDisabled(tag);
            if (hasKeys && !restricted) {
                result = true;
            }
        } catch (Exception e) {
            Logger2.logException(tag, StringDecoder2.decode(new byte[]{}, 179), e);
        }
        return result;
    }

    public static synchronized boolean getEnabled() {
        return enabled;
    }
    public static synchronized void setEnabled(boolean b) {
        enabled = b;
    }

    public static boolean isNetworkAllowed() {
        return StateChecker.isActive();
    }

    public static int getUploadInterval(int index) {
        // While Logger2.isDebug is set, uploads get no delay, and the configured list is never
        // read.
        if (Logger2.isDebug) {
            Logger2.log(tag, StringDecoder.decode(new byte[]{}, 122));
            return 0;
        }
        // This 60000 fallback is kept when the lookup throws, for example when index + 1 is past
        // the end of the list. Index 0 reads element 1.
        int interval = 60000;
        try {
            interval = ConfigManager.getDelayIntervals().get(index + 1);
        } catch (Exception e) {
            // keep the default interval
        }
        Logger2.log(tag, StringDecoder.decode(new byte[]{}, 156) + interval);
        return interval;
    }

}
