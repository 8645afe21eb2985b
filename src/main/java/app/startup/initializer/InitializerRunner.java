package app.startup.initializer;

import android.app.Application;

import app.ads.cache.AdCacheManager;

// Runs the SDK parts' start-up work once SdkContext has its application.
public final class InitializerRunner {
    private InitializerRunner() {
    }

    public static void initializeAll(Application application) {
        AdCacheManager.init(application);
    }
}
