package app.util;

import android.content.SharedPreferences;

import sdk.bridge.runtime.SdkManager;

// Static facade over the app's default preferences; getMMKV() hands out the same store as an object.
// As in MMKV, a value stored under the key with another type reads as the default.
public final class PrefsStore {
    public static volatile app.device.util.PrefsStore store;

    private PrefsStore() {
    }

    public static app.device.util.PrefsStore getMMKV() {
        if (store == null) {
            synchronized (PrefsStore.class) {
                if (store == null) {
                    store = new app.device.util.PrefsStore(SdkManager.instance().getApplication().getPackageName());
                }
            }
        }
        return store;
    }

    public static int getInt(String key, int defValue) {
        try {
            return getMMKV().getInt(key, defValue);
        } catch (ClassCastException otherType) {
            return defValue;
        }
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static String getString(String key, String defValue) {
        try {
            return getMMKV().getString(key, defValue);
        } catch (ClassCastException otherType) {
            return defValue;
        }
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = getMMKV().prefs;
        try {
            return prefs.getBoolean(key, defValue);
        } catch (ClassCastException otherType) {
            return defValue;
        }
    }
}
