/*
 * Passes activity destruction on to popups. register adds a popup to a weakly keyed set, and
 * onActivityDestroyed tells each listener whether the destroyed activity was finishing; Android
 * reports false when an activity is destroyed for a configuration change.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

// Tells the registered popups when an activity is destroyed; the Application registers it for activity callbacks.
public final class ActivityLifecycleRegistry implements Application.ActivityLifecycleCallbacks {
    public static final ActivityLifecycleRegistry INSTANCE = new ActivityLifecycleRegistry();

    // weak: a popup that is gone drops out by itself
    public final Set<PopupLifecycle> listeners = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<PopupLifecycle, Boolean>()));

    public static ActivityLifecycleRegistry getInstance() {
        return INSTANCE;
    }

    public void register(PopupLifecycle listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        boolean finishing = activity.isFinishing();
        // Copying the set goes through the synchronized set's toArray, so the loop needs no lock
        // and a listener registering meanwhile cannot break it.
        for (PopupLifecycle listener : new ArrayList<>(listeners)) {
            listener.onActivityDestroy(finishing);
        }
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
