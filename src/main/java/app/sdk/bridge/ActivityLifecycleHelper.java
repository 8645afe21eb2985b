/*
 * Feeds the host activity's callbacks into a LifecycleRegistry so getLifecycle can be observed,
 * and passes most of them on to ActivityTracker. On resume and on a new intent, handleDeeplink
 * collects intent extras and data-URI query parameters into one map and hands it to SdkBridge.
 * onForeground runs AdManager's background-timeout check unless SdkBridge's hide-ad flag is 1. The
 * constructor creates the registry and every lifecycle method uses it, so the helper must be
 * constructed before any callback arrives.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import ad.mediation.manager.AdManager;
import app.util.DebugLog;
import app.config.parser.SplashConfig;
import sdk.bridge.runtime.ActivityTracker;
import sdk.bridge.runtime.AppConfig;

import java.util.HashMap;

/**
 * Drives a LifecycleRegistry from activity callbacks, forwards them to the activity tracker
 * and collects deeplink parameters from the launching intent.
 */
public class ActivityLifecycleHelper {

    /**
     * Public, and getLifecycle returns this same instance, so observers and outside code share it.
     */
    public LifecycleRegistry registry;

    public ActivityLifecycleHelper(LifecycleOwner owner) {
        // Initialize registry with the owner
        this.registry = new LifecycleRegistry(owner);
    }

    public void onCreate(Bundle bundle, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ActivityTracker.onCreate(activity);

        // Every create sets the count to the fixed value 4, whatever number of activities exists.
        AppConfig.setActivityCount(4);

        SplashConfig.getInstance().applyFullscreen(activity);
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

    public void onForeground(boolean hasActivity) {
        int flagValue = SdkBridge.getInstance().getHideAdFlag();
        // The check runs only when an activity is present and the flag is not 1. For example, flag
        // 0 with hasActivity true runs it, and flag 1 skips it.
        boolean shouldCheck = hasActivity && flagValue != 1;
        if (shouldCheck) {
            AdManager.getSharedInstance().checkBackgroundTimeout();
        }
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        ActivityTracker.onNewIntent(activity, intent);
        DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 117) + intent);
        // The new intent is parsed directly because onResume parses activity.getIntent(). That
        // method keeps returning the launching intent unless the host calls setIntent.
        handleDeeplink(intent);
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        ActivityTracker.onPause(activity);
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        ActivityTracker.onActivityResult(activity, requestCode, resultCode, intent);
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 177), TextDecoder.decode(new byte[]{}, 28));
    }

    /**
     * Builds a key-to-string map from the intent and passes it to SdkBridge only when the intent
     * targets a matching component.
     */
    public final void handleDeeplink(Intent intent) {
        if (intent == null) return;

        ComponentName componentName = intent.getComponent();

        // An intent with no explicit component is dropped. Otherwise it passes only when its class
        // name contains the SplashConfig URL string.
        if (componentName == null || !componentName.getClassName().contains(SplashConfig.getInstance().getUrl())) {
            return;
        }

        Bundle extras = intent.getExtras();
        // Returning here also skips the data URI, so an intent with query parameters but no extras
        // yields nothing.
        if (extras == null) return;

        HashMap<String, String> params = new HashMap<>();

        for (String key : extras.keySet()) {
            DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 164),
                    TextDecoder.decode(new byte[]{}, 124) + key + TextDecoder.decode(new byte[]{}, 119) + extras.get(key));
            // Bundle.getString gives null for a non-String extra, so such a key is stored with
            // null while the log shows its real value.
            params.put(key, extras.getString(key));
        }

        Uri uri = intent.getData();
        if (uri != null) {
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                // Query parameters are added after extras, so a name present in both keeps the
                // query value. For a repeated name, getQueryParameter returns the first value.
                params.put(name, value);
                DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 136),
                        StringDecoder.decode(new byte[]{}, 240) + name + TextDecoder.decode(new byte[]{}, 142) + value);
            }
        }

        // An empty map is never passed to SdkBridge.
        if (params.size() > 0) {
            SdkBridge.getInstance().setDeeplinkParams(params);
        }
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        ActivityTracker.onResume(activity);
        DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 249));

        // The activity's intent is parsed on every resume, so the same parameters can reach
        // SdkBridge many times.
        handleDeeplink(activity.getIntent());
    }

    public void release() {

    }
}
