/*
 * Static relay with no state: each activity callback goes, in the same fixed order, to the
 * analytics listener, the application lifecycle service, PayFacade and SocialAgentManager. New
 * intents and activity results reach only pay and the social agents. The calls run one after
 * another with no catch, so an exception from one SDK keeps the later ones from getting that
 * callback.
 */
package sdk.bridge.runtime;

import com.torletor.agent.SocialAgentManager;
import android.app.Activity;
import android.content.Intent;

import app.ad.common.core.service.lifecycle.ApplicationLifecycle;
import app.quota.PayFacade;
import app.core.base.lib.service.analytics.AnalyticsListener;
import app.sdk.base.common.registry.ServiceRegistry;

/**
 * Hands the game activity's callbacks on to the SDKs that follow it: the analytics and app-lifecycle services
 * of the module registries, pay and the social agents.
 */
public final class ActivityTracker {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ActivityTracker() {
    }

    public static void onCreate(Activity activity) {
        // Services are looked up in the registry on every call, not cached here.
        ServiceRegistry.get(AnalyticsListener.class).onCreate(activity);
        ServiceRegistry.get(ApplicationLifecycle.class).onActivityCreate(activity);
        PayFacade.getInstance().activityOnCreate(activity);
        SocialAgentManager.getInstance().activityOnCreate(activity);
    }

    public static void onResume(Activity activity) {
        ServiceRegistry.get(AnalyticsListener.class).onResume(activity);
        ServiceRegistry.get(ApplicationLifecycle.class).onActivityResume(activity);
        PayFacade.getInstance().activityOnResume(activity);
        SocialAgentManager.getInstance().activityOnResume(activity);
    }

    public static void onPause(Activity activity) {
        ServiceRegistry.get(AnalyticsListener.class).onPause(activity);
        ServiceRegistry.get(ApplicationLifecycle.class).onActivityPause(activity);
        PayFacade.getInstance().activityOnPause(activity);
        SocialAgentManager.getInstance().activityOnPause(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        // Pay gets only the intent, not the activity.
        PayFacade.getInstance().activityOnNewIntent(intent);
        SocialAgentManager.getInstance().activityOnNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayFacade.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        SocialAgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
