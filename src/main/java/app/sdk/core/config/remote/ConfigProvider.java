/*
 * getString reads the key from the ConfigStore entries map of the application that SdkManager
 * holds, and falls back to the given default. getValue, resolve and the one-argument getString are
 * all that same lookup with "" as the default.
 */
package app.sdk.core.config.remote;

import app.util.ConfigStore;
import sdk.bridge.runtime.SdkManager;

// One lookup of the app's packaged settings (app.util.ConfigStore); never null.
public final class ConfigProvider {
    public static final ConfigProvider INSTANCE = new ConfigProvider();

    private ConfigProvider() {
    }

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    public static ConfigProvider instance() {
        return INSTANCE;
    }

    public String getString(String key, String defValue) {
        String value = ConfigStore.getInstance(SdkManager.instance().getApplication()).entries.get(key);
        // Only a key that is absent from the map, and so yields null, gets defValue. A key that is
        // present but empty still returns its stored value.
        return value != null ? value : defValue;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getValue(String key) {
        return getString(key, "");
    }

    public String resolve(String key) {
        return getString(key, "");
    }
}
