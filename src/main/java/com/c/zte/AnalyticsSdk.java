/*
 * Fans analytics calls out to every registered AnalyticsBridge, in list order, through forEach.
 * The singleton is built eagerly with one AnalyticsAdapter, and any bridge added later to the
 * public bridges list also receives the calls that follow. Lifecycle hooks and events reach each
 * bridge unchanged, except that the parameterized event turns its values into strings first.
 */
package com.c.zte;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.bridge.AnalyticsAdapter;

import app.analytics2.AnalyticsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The game's analytics: hands each call on to the analytics adapters (the AnalyticsBridge implementations).
public final class AnalyticsSdk {
    public interface Call {
        void on(AnalyticsBridge bridge);
    }

    private static final AnalyticsSdk INSTANCE = new AnalyticsSdk();
    /**
     * Public and mutable, so a bridge added here receives every later call.
     */
    public final List<AnalyticsBridge> bridges = new ArrayList<>();

    private AnalyticsSdk() {
        bridges.add(new AnalyticsAdapter());
    }

    public static AnalyticsSdk getInstance() {
        return INSTANCE;
    }

    /**
     * A bridge that throws ends the loop, so the bridges after it miss that call.
     */
    public void forEach(Call call) {
        for (AnalyticsBridge bridge : bridges) {
            call.on(bridge);
        }
    }

    public void init(Context context) {
        forEach(bridge -> bridge.init(context));
    }

    public void applicationAttachBaseContext(Application application, Context baseContext) {
        // baseContext is not passed on, so bridges get only the Application.
        forEach(bridge -> bridge.applicationAttachBaseContext(application));
    }

    public void applicationOnCreate(Application application) {
        forEach(bridge -> bridge.applicationOnCreate(application));
    }

    public void activityOnCreate(Activity activity) {
        forEach(bridge -> bridge.onCreate(activity));
    }

    public void activityOnResume(Activity activity) {
        forEach(bridge -> bridge.onResume(activity));
    }

    public void activityOnPause(Activity activity) {
        forEach(bridge -> bridge.onPause(activity));
    }

    public void event(Context context, String eventId) {
        forEach(bridge -> bridge.event(context, eventId));
    }

    // Values of any type go on as text.
    public void event(Context context, String eventId, Map<String, ?> params) {
        // The map is built once and shared by all bridges. For example, {"level": 3, "win": true}
        // becomes {"level": "3", "win": "true"}, and a null params map sends an empty map.
        HashMap<String, String> attrs = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                attrs.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        forEach(bridge -> bridge.event(context, eventId, attrs));
    }
}
