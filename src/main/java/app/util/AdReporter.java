/*
 * Copies each entry of params onto a new custom action and tracks it under the tracker named by
 * the event, with the app's package name as the tracked value.
 */
package app.util;

import android.content.Context;

import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

// Ad events with their parameters, tracked through the ad SDK's analytics.
public final class AdReporter {
    public static void report(Context context, String event, HashMap<String, String> params) {
        Action action = Actions.newCustomAction();
        // params must not be null. A HashMap has no defined order, so the order in which
        // parameters are added is not fixed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            action.addParam(entry.getKey(), entry.getValue());
        }
        Analytics.getInstance(context).getTracker(event).track(context.getPackageName(), action);
    }
}
