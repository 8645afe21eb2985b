/*
 * Follows the application's activities through lifecycle callbacks and keeps three pieces of
 * state. The top activity follows the last one created, started or resumed. The current activity
 * holds only while it is resumed. A started count that drops to zero sends SdkManager the
 * background status. register must run for any of this to update, and each Application is hooked
 * once.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import sdk.bridge.runtime.SdkManager;

// Tracks the application's activities: the one on top, the resumed one, and how many are started.
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final ActivityTracker INSTANCE = new ActivityTracker();

    public Application application;
    /**
     * Both are weak so a destroyed activity is never kept alive; the field always holds a
     * reference object, possibly empty, so get() never fails.
     */
    public WeakReference<Activity> topActivity = new WeakReference<>(null);
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Started minus stopped activities; reaching 0 on a stop means none is visible.
     */
    public int startedCount;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    // Called by the Application; a new Application (a new test run) is tracked in place of the last.
    public static void register(Application application) {
        // Hooking the same Application twice would double every callback and the count.
        if (INSTANCE.application != application) {
            INSTANCE.application = application;
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public String getCurrentActivityName() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity.getClass().getName() : "";
    }

    /**
     * Returns the resumed activity, not the first one launched, and empty while none is resumed,
     * such as between a pause and the next resume.
     */
    public String getLaunchActivity() {
        return getCurrentActivityName();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Top moves on create, start and resume, so it follows the activity most recently brought
        // forward.
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only if the paused activity is still the current one, so a pause of an older
        // activity cannot erase a newer one.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Fires once for each move to the background. For example, A stops after B starts: 1 to 2
        // to 1, no dispatch; pressing home stops the last one: 1 to 0, dispatch.
        if (startedCount == 0) {
            SdkManager.instance().dispatchStatus(SdkManager.STATUS_BACKGROUND);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the top one.
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
