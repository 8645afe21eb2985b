/*
 * Finds the Activity behind a view and checks whether an activity is null, finishing or destroyed.
 */
package app.device.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

public class ViewActivities {
    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static Activity findActivity(View view) {
        // Walks up the parent chain and returns the first view context that is itself an Activity.
        // A wrapped context is not unwrapped, and a parent that is not a View ends the walk with
        // null.
        while (view != null) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                return null;
            }
            view = (View) parent;
        }
        return null;
    }
}
