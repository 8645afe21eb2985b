package org.telrorix.w;

import android.app.Application;
import android.content.Context;

import app.ad.common.core.service.lifecycle.ApplicationLifecycle;
import app.analytics.core.AnalyticsManager;
import app.core.base.lib.service.analytics.AnalyticsListener;
import app.sdk.base.common.registry.ServiceRegistry;

import app.device.util.SdkContext;
import app.lifecycle.ActivityTracker;
import app.util.NetIpCityUtils;
import app.util.TimeSync;

/**
 * The app's Application: starts the SDK parts' app-level hooks before any activity.
 */
public class AppApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ServiceRegistry.get(ApplicationLifecycle.class).onAttachBaseContext(this, base);
        ServiceRegistry.get(AnalyticsListener.class).attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.register(this);
        SdkContext.init(this);
        NetIpCityUtils.getInstance().fetchIpInfo();
        TimeSync.getInstance().syncWithHosts();
        ApplicationLifecycle lifecycle = ServiceRegistry.get(ApplicationLifecycle.class);
        lifecycle.onApplicationCreate(this);
        lifecycle.initialize(this);
        AnalyticsListener analytics = ServiceRegistry.get(AnalyticsListener.class);
        analytics.onApplicationCreate(this);
        analytics.init(this);
        AnalyticsManager.getInstance().initialize();
    }
}
