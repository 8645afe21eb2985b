/*
 * Typed getters and setters over one private SharedPreferences file named onetrack, reached
 * through the context in AppContext on every access. String reads default to "" and the expire
 * time to 0, so callers cannot tell an absent value from an empty one. Writes use apply, so the
 * new value is seen by later reads at once while the disk write happens in the background.
 * DeviceInfo.isDisabled parses the common config stored here.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.context.AppContext;

/**
 * SharedPreferences of the SDK: the common config, the stored key config and a few times
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "onetrack";
    private static final String KEY_CONFIG_DATA = "config_data";
    private static final String KEY_CONFIG_VERSION = "config_version";
    private static final String KEY_EXPIRE_TIME = "config_expire_time";
    private static final String KEY_CONFIG_STRING = "secret_config";
    private static final String KEY_LAST_FETCH_TIME = "last_fetch_time";
    private static final String KEY_LAST_INSERT_TIME = "last_insert_time";
    private static final String KEY_PROPERTY = "property";
    private static final String KEY_APP_PACKAGE = "app_package";
    private static final String KEY_APP_VERSION = "app_version";

    /**
     * Android keeps one instance per file name in the process, so calling this on every access
     * does not reload the file; AppContext must already hold a context.
     */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return prefs().getString(key, "");
    }

    private static void putString(String key, String value) {
        // apply returns without waiting for the disk; with two quick writes to the same key, the
        // last one wins.
        prefs().edit().putString(key, value).apply();
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getConfigJson() {
        return getString(KEY_CONFIG_DATA);
    }

    public static void saveConfigData(String data) {
        putString(KEY_CONFIG_DATA, data);
    }

    public static String getConfigVersion() {
        return getString(KEY_CONFIG_VERSION);
    }

    public static void saveConfigVersion(String version) {
        putString(KEY_CONFIG_VERSION, version);
    }

    public static long getExpireTime() {
        // 0 means no expire time has been saved.
        return prefs().getLong(KEY_EXPIRE_TIME, 0L);
    }

    public static void saveExpireTime(long time) {
        putLong(KEY_EXPIRE_TIME, time);
    }

    public static String getConfigString() {
        return getString(KEY_CONFIG_STRING);
    }

    public static void setConfigString(String value) {
        putString(KEY_CONFIG_STRING, value);
    }

    public static void setLastFetchTime(long time) {
        putLong(KEY_LAST_FETCH_TIME, time);
    }

    public static void setLastInsertTime(long time) {
        putLong(KEY_LAST_INSERT_TIME, time);
    }

    public static String getProperty() {
        return getString(KEY_PROPERTY);
    }

    public static String getAppPackage() {
        return getString(KEY_APP_PACKAGE);
    }

    public static String getAppVersion() {
        return getString(KEY_APP_VERSION);
    }
}
