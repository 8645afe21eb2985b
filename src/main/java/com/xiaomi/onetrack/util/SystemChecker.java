package com.xiaomi.onetrack.util;

import android.os.Looper;

public class SystemChecker {
    // ids that need a blocking service call are not read on the main thread
    public static boolean isUnavailable() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
