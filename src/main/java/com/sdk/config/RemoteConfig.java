package com.sdk.config;

import app.sdk.core.config.remote.ConfigProvider;

// Static config reads of the pay and ad parts: all one lookup, never null.
public final class RemoteConfig {
    private RemoteConfig() {
    }

    public static String getValue(String key) {
        return ConfigProvider.getInstance().getString(key);
    }

    public static String getString(String key) {
        return getValue(key);
    }

    public static String loadConfigValue(String key) {
        return getValue(key);
    }

    public static String readNativeValue(String key) {
        return getValue(key);
    }

    public static String getRemoteValue(String key) {
        return getValue(key);
    }
}
