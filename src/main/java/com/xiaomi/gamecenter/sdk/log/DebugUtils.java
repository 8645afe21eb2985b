/*
 * Reports debug mode from the app's debuggable flag.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.content.pm.ApplicationInfo;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class DebugUtils {
    // 应用以 debuggable 方式构建时为调试模式
    public static boolean isDebug() {
        // False before Init has set sApplication.
        return MiCommplatform.sApplication != null
                && (MiCommplatform.sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
