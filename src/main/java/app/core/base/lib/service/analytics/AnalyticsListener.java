package app.core.base.lib.service.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

// The analytics service that the module registries list: app and activity hooks, and events.
public interface AnalyticsListener {
    void init(Context context);

    void warmUp();

    void attachBaseContext(Application application, Context baseContext);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onApplicationCreate(Application application);

    void trackEvent(Context context, String eventId, HashMap<String, String> attrs);
}
