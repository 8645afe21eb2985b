package org.telrorix.w;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

import app.ad.common.core.service.lifecycle.ApplicationLifecycle;
import app.core.base.lib.service.analytics.AnalyticsListener;
import app.device.util.SdkContext;
import app.lifecycle.ActivityLifecycleRegistry;
import app.lifecycle.ActivityTracker;
import app.sdk.base.common.registry.ServiceRegistry;
import app.util.NetIpCityUtils;
import app.util.TimeSync;

/**
 * The app's Application: starts the SDK parts' app-level hooks before any activity.
 */
public class AppApplication extends Application {
    // the app-lifecycle service of the module registries (the ads' hooks)
    public ApplicationLifecycle lifecycle;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ServiceRegistry.get(AnalyticsListener.class).attachBaseContext(this, base);
        lifecycle = ServiceRegistry.get(ApplicationLifecycle.class);
        lifecycle.initialize(base);
        lifecycle.onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.register(this);
        registerActivityLifecycleCallbacks(ActivityLifecycleRegistry.getInstance());
        SdkContext.init(this);
        AnalyticsListener analytics = ServiceRegistry.get(AnalyticsListener.class);
        analytics.init(this);
        analytics.onApplicationCreate(this);
        NetIpCityUtils.getInstance().fetchIpInfo();
        TimeSync.getInstance().syncWithHosts();
        lifecycle.onApplicationCreate(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                lifecycle.onActivityCreate(activity);
            }

            public void onActivityResumed(Activity activity) {
                lifecycle.onActivityResume(activity);
            }

            public void onActivityPaused(Activity activity) {
                lifecycle.onActivityPause(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                lifecycle.onActivityDestroy(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        });
        // analytics upload of the ad SDK; its own init (MiMoSdkInitializer) is not in the build yet
        OneTrackManager.getInstance().init(this);
    }
}
