package org.telrorix.w;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.ad.common.core.service.lifecycle.ApplicationLifecycle;
import app.device.util.SdkContext;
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
        lifecycle = ServiceRegistry.get(ApplicationLifecycle.class);
        if (lifecycle != null) {
            lifecycle.initialize(base);
            lifecycle.onAttachBaseContext(this, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.register(this);
        SdkContext.init(this);
        NetIpCityUtils.getInstance().fetchIpInfo();
        TimeSync.getInstance().syncWithHosts();
        if (lifecycle != null) {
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
        }
    }
}
