package ad.mediation.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import java.util.HashMap;

import ad.mediation.manager.config.ConfigLoader;
import ad.popcache.PackageInstallReceiver;
import app.util.DebugLog;
import app.config.parser.ConfigStore.ConfigSection;
import sdk.bridge.runtime.SdkManager;

/**
 * The app's hooks into the ads: starts the ad sources with the app and the activity, and opens
 * the splash when the app comes back after a while in the background.
 */
public class AdManager {
    public static final long BACKGROUND_TIMEOUT_MILLIS = 30 * 1000L;
    public static final String TAG = "AdManager";
    public static final AdManager instance = new AdManager();

    public final HashMap<String, Integer> shows = new HashMap<>();
    public long backgroundAt;

    public static AdManager getSharedInstance() {
        return instance;
    }

    public void init() {
    }

    public void applicationAttachBaseContext(Application app, Context base) {
    }

    // Installs are heard at run time (apps targeting Android 8+ get no PACKAGE_ADDED in the manifest); the stored or
    // fetched ad config is taken before the sources load.
    public void applicationOnCreate(Application app) {
        IntentFilter installs = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        installs.addDataScheme("package");
        app.registerReceiver(new PackageInstallReceiver(), installs);
        ConfigLoader loader = ConfigLoader.obtain();
        try {
            loader.uploadDeviceInfo(app);
        } catch (LinkageError e) {
            // the config server's address is decrypted with a charset named by a hidden name
            DebugLog.e(TAG, "no ad config fetch: " + e);
        }
        loader.applyToken();
        AdManager2.getManager().loadSources();
    }

    public void activityOnCreate(Activity activity) {
        AdManager2.getManager().attach(activity);
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
        backgroundAt = SystemClock.elapsedRealtime();
        for (AdSource source : AdManager2.getManager().sources) {
            source.onPause();
        }
    }

    public void activityOnDestroy2(Activity activity) {
        for (AdSource source : AdManager2.getManager().sources) {
            source.onDestroy();
        }
    }

    // Back in front after the timeout: the splash position of the ad config is opened.
    public void checkBackgroundTimeout() {
        if (backgroundAt == 0 || SystemClock.elapsedRealtime() - backgroundAt < BACKGROUND_TIMEOUT_MILLIS) {
            return;
        }
        backgroundAt = 0;
        app.config.parser.ConfigStore config = SdkManager.instance().getDeviceConfig();
        if (config == null) {
            return;
        }
        for (ConfigSection section : config.sections) {
            AdInfo info = new AdInfo(section.values);
            if (AdInfo.TYPE_SPLASH.equals(info.getType())) {
                for (AdSource source : AdManager2.getManager().sources) {
                    source.openSplash(info.getType(), info.getAppId(), info.getPlacementId(), info.getSlot());
                }
                return;
            }
        }
    }

    public int getShowCount() {
        int total = 0;
        for (int count : shows.values()) {
            total += count;
        }
        return total;
    }

    // Counts the ads of a key that have been shown and released.
    public void recordAdShow(String key) {
        Integer count = shows.get(key);
        shows.put(key, count == null ? 1 : count + 1);
    }
}
