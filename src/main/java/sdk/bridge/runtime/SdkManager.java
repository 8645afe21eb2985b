/*
 * Singleton, reached by instance() or getInstance(), that reads the application and the current
 * and top activities from app.lifecycle.ActivityTracker on every call instead of keeping them. It
 * lazily loads one ConfigStore for the application. It also keeps a list of status listeners that
 * dispatchStatus calls in order of registration.
 */
package sdk.bridge.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.concurrent.CopyOnWriteArrayList;

import app.config.parser.ConfigStore;
import app.lifecycle.ActivityTracker;

// The SDK parts' view of the running app: application, current activity and context, app status listeners.
public final class SdkManager {
    public static final int STATUS_BACKGROUND = 0;
    public static final SdkManager INSTANCE = new SdkManager();

    public final CopyOnWriteArrayList<StatusListener> statusListeners = new CopyOnWriteArrayList<>();
    public ConfigStore deviceConfig;

    public interface StatusListener {
        void onStatus(int status);
    }

    public static SdkManager instance() {
        return INSTANCE;
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return ActivityTracker.getInstance().getApplication();
    }

    public Context getAppContext() {
        return getApplication();
    }

    public Context getContext() {
        return getApplication();
    }

    public boolean isInitialized() {
        // Initialized only means the tracker already holds an application; isSdkReady gives the
        // same answer.
        return getApplication() != null;
    }

    public boolean isSdkReady() {
        return isInitialized();
    }

    public Activity getTopActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    public Activity getActiveActivity() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Falls back to the top activity when no current activity is recorded; both can be null.
        return activity != null ? activity : getTopActivity();
    }

    // The activity on top when there is one, else the application.
    public Context getCurrentContext() {
        Activity activity = getTopActivity();
        return activity != null ? activity : getApplication();
    }

    /**
     * Synchronized so that concurrent first calls load once; a later call loads again only if the
     * earlier load gave null.
     */
    public synchronized ConfigStore getDeviceConfig() {
        if (deviceConfig == null) {
            deviceConfig = ConfigStore.load(getApplication());
        }
        return deviceConfig;
    }

    // Opens the system page with this app's details.
    public void openDetails() {
        Context context = getCurrentContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK; from an activity, the page opens in that activity's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    public void dispatchStatus(int status) {
        // CopyOnWriteArrayList iterates a snapshot, so a listener added during a dispatch is first
        // called on the next one, and a listener added twice is called twice.
        for (StatusListener listener : statusListeners) {
            listener.onStatus(status);
        }
    }
}
