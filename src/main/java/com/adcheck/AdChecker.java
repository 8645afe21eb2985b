package com.adcheck;

import app.config.parser.ConfigStore;
import sdk.bridge.runtime.SdkManager;

// Checks an ad config text; a valid one becomes the ad config the app runs with.
public final class AdChecker {
    private AdChecker() {
    }

    public static boolean check(String configText) {
        ConfigStore store = ConfigStore.fromJson(configText);
        if (store == null) {
            return false;
        }
        SdkManager.instance().deviceConfig = store;
        return true;
    }
}
