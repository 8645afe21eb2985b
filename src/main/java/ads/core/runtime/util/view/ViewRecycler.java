package ads.core.runtime.util.view;

import android.view.ViewGroup;

public final class ViewRecycler {
    private ViewRecycler() {
    }

    // Empties the group and takes it off its parent; null is ignored.
    public static void recycle(ViewGroup group) {
        if (group == null) {
            return;
        }
        group.removeAllViews();
        if (group.getParent() instanceof ViewGroup) {
            ((ViewGroup) group.getParent()).removeView(group);
        }
    }

    // whether the activity can still show views
    public static boolean isActive(android.app.Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
