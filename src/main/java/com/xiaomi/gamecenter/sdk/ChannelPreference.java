/*
 * Stores and reads string values in the private "mi_channel" SharedPreferences file; getValue
 * returns null for a key never written.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/**
 * 渠道号的本地存储
 */
public class ChannelPreference {
    private static final String FILE = "mi_channel";

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putValue(Context context, String key, String value) {
        // apply writes to disk asynchronously, so getValue in this process sees the value at once
        // but it may not be persisted yet.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
