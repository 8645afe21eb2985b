/*
 * Adapts the AnalyticsListener service interface to the AnalyticsSdk singleton. Each override
 * forwards its arguments unchanged to the matching AnalyticsSdk method, and the class carries the
 * @ServiceImpl annotation.
 */
package app.analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.c.zte.AnalyticsSdk;
import com.razerdp.annotations.modules.ServiceImpl;

import app.core.base.lib.service.analytics.AnalyticsListener;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsBridgeImpl implements AnalyticsListener {

    @Override
    public void init(Context app) {
        AnalyticsSdk.getInstance().init(app);
    }

    @Override
    public void warmUp() {
        // Only fetches the singleton and discards it, so any work done when the instance is first
        // obtained happens here rather than at the first real call.
        AnalyticsSdk.getInstance();
    }

    @Override
    public void attachBaseContext(Application factory, Context baseContext) {
        // Both the Application and its base context are passed through, matching the
        // attachBaseContext stage of startup.
        AnalyticsSdk.getInstance().applicationAttachBaseContext(factory, baseContext);
    }

    @Override
    public void onCreate(Activity activity) {
        AnalyticsSdk.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        AnalyticsSdk.getInstance().activityOnResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AnalyticsSdk.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationCreate(Application factory) {
        AnalyticsSdk.getInstance().applicationOnCreate(factory);
    }

    @Override
    public void trackEvent(Context context, String eventId, HashMap<String, String> attrs) {
        // Maps onto the SDK's event overload that takes a String-valued attribute map.
        AnalyticsSdk.getInstance().event(context, eventId, attrs);
    }
}
