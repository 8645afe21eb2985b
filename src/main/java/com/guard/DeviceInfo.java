/*
 * Counts app launches. The first getCachedRunCount call in a process reads the stored count, adds
 * one, saves the result and keeps it for the rest of the process.
 */
package com.guard;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.bridge.runtime.SdkManager;

/**
 * How many times the app has been started, counted once per process.
 */
public final class DeviceInfo {
    public static final String PREFS = "guard_device";
    public static final String KEY_RUN_COUNT = "run_count";
    public static int cachedRunCount;

    private DeviceInfo() {
    }

    public static synchronized int getCachedRunCount() {
        // Zero means the count has not been read yet in this process. The stored count plus one is
        // at least one, so the read happens only once.
        if (cachedRunCount == 0) {
            SharedPreferences prefs = SdkManager.instance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            cachedRunCount = prefs.getInt(KEY_RUN_COUNT, 0) + 1;
            prefs.edit().putInt(KEY_RUN_COUNT, cachedRunCount).apply();
        }
        return cachedRunCount;
    }
}
