/*
 * A singleton keeps a weak reference to the current activity and starts the app's launch intent
 * from it. When no activity was set, or it has been collected, invokeLauncher does nothing.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Holds the game activity and starts the app's launcher entry from it.
 */
public class ActivityBridge {
    private static final ActivityBridge INSTANCE = new ActivityBridge();
    /**
     * Weak, so this holder does not keep a finished activity alive. It starts empty, so get
     * returns null.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityBridge getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void invokeLauncher() {
        Activity current = activity.get();
        if (current == null) return;
        // getLaunchIntentForPackage returns null when the package has no launcher entry, hence the
        // check below.
        Intent intent = current.getPackageManager().getLaunchIntentForPackage(current.getPackageName());
        if (intent != null) current.startActivity(intent);
    }
}
