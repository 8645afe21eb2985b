package sdk.bridge.runtime;

import com.torletor.agent.SocialAgentManager;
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
        SocialAgentManager.getInstance().activityOnCreate(activity);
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
        SocialAgentManager.getInstance().activityOnResume(activity);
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
        SocialAgentManager.getInstance().activityOnPause(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "not joined yet: #8 PayFacade.activityOnNewIntent");
        SocialAgentManager.getInstance().activityOnNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "not joined yet: #8 PayFacade.activityOnActivityResult");
        SocialAgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
