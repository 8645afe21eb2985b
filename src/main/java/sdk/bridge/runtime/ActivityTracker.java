package sdk.bridge.runtime;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.ad.common.core.service.lifecycle.ApplicationLifecycle;
import app.core.base.lib.service.analytics.AnalyticsListener;
import app.sdk.base.common.registry.ServiceRegistry;

/**
 * Hands the game activity's callbacks on to the SDKs that follow it: analytics, pay and the social agents.
 */
public final class ActivityTracker {
    private static final String TAG = "ActivityTracker";

    private ActivityTracker() {
    }

    public static void onCreate(Activity activity) {
        AnalyticsListener analytics = ServiceRegistry.get(AnalyticsListener.class);
        if (analytics != null) {
            analytics.onCreate(activity);
        }
        ApplicationLifecycle lifecycle = ServiceRegistry.get(ApplicationLifecycle.class);
        if (lifecycle != null) {
            lifecycle.onActivityCreate(activity);
        }
        Log.i(TAG, "not joined yet: #8 PayFacade.activityOnCreate");
        Log.i(TAG, "not joined yet: #9 SocialAgentManager.activityOnCreate");
    }

    public static void onResume(Activity activity) {
        AnalyticsListener analytics = ServiceRegistry.get(AnalyticsListener.class);
        if (analytics != null) {
            analytics.onResume(activity);
        }
        ApplicationLifecycle lifecycle = ServiceRegistry.get(ApplicationLifecycle.class);
        if (lifecycle != null) {
            lifecycle.onActivityResume(activity);
        }
        Log.i(TAG, "not joined yet: #8 PayFacade.activityOnResume");
        Log.i(TAG, "not joined yet: #9 SocialAgentManager.activityOnResume");
    }

    public static void onPause(Activity activity) {
        AnalyticsListener analytics = ServiceRegistry.get(AnalyticsListener.class);
        if (analytics != null) {
            analytics.onPause(activity);
        }
        ApplicationLifecycle lifecycle = ServiceRegistry.get(ApplicationLifecycle.class);
        if (lifecycle != null) {
            lifecycle.onActivityPause(activity);
        }
        Log.i(TAG, "not joined yet: #8 PayFacade.activityOnPause");
        Log.i(TAG, "not joined yet: #9 SocialAgentManager.activityOnPause");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "not joined yet: #8 PayFacade.activityOnNewIntent");
        Log.i(TAG, "not joined yet: #9 SocialAgentManager.activityOnNewIntent");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "not joined yet: #8 PayFacade.activityOnActivityResult");
        Log.i(TAG, "not joined yet: #9 SocialAgentManager.activityOnActivityResult");
    }
}
