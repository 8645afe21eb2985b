// Stand-in for greenDAO's log helper (repackaged under com.xiaomi.greendao, obfuscated names): c = warn, d = error.
package com.xiaomi.greendao;

import android.util.Log;

public final class DaoLog {
    public static final String TAG = "greenDAO";

    private DaoLog() {
    }

    public static int c(String message) {
        return Log.w(TAG, message);
    }

    public static int c(String message, Throwable th) {
        return Log.w(TAG, message, th);
    }

    public static int d(String message, Throwable th) {
        return Log.e(TAG, message, th);
    }
}
