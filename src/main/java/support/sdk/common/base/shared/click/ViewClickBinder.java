/*
 * Attaches click listeners through one static helper, so callers can pass template views that may
 * be absent.
 */
package support.sdk.common.base.shared.click;

import android.view.View;

public final class ViewClickBinder {
    private ViewClickBinder() {
    }

    // a null view is skipped
    public static void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
