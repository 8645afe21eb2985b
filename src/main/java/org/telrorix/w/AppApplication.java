/*
 * Two process-start hooks that call the SDK parts in a fixed order. attachBaseContext feeds the
 * base context to the analytics listener and to the application lifecycle service from the module
 * registry. onCreate registers activity tracking, runs pay's app hooks, initialises the remaining
 * SDKs, and then calls fetchIpInfo and syncWithHosts. A runtime exception in any step stops every
 * step after it.
 */
package org.telrorix.w;

import android.app.Application;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import app.ad.common.core.service.lifecycle.ApplicationLifecycle;
import app.analytics.core.AnalyticsManager;
import app.core.base.lib.service.analytics.AnalyticsListener;
import app.device.util.SdkContext;
import app.lifecycle.ActivityLifecycleRegistry;
import app.lifecycle.ActivityTracker;
import app.quota.PayFacade;
import app.sdk.base.common.registry.ServiceRegistry;
import app.util.NetIpCityUtils;
import app.util.TimeSync;

/**
 * The app's Application: starts the SDK parts' app-level hooks before any activity.
 */
public class AppApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        // super comes first so the base context is attached before any SDK sees this application.
        super.attachBaseContext(base);
        ServiceRegistry.get(AnalyticsListener.class).attachBaseContext(this, base);
        ApplicationLifecycle lifecycle = ServiceRegistry.get(ApplicationLifecycle.class);
        // initialize runs before onAttachBaseContext on the same lifecycle service.
        lifecycle.initialize(base);
        lifecycle.onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.register(this);
        // pay's app hooks run before its init (the activity's); its config reads need the registered application
        PayFacade pay = PayFacade.getInstance();
        pay.applicationAttachBaseContext(this, getBaseContext());
        pay.applicationOnCreate(this);
        registerActivityLifecycleCallbacks(ActivityLifecycleRegistry.getInstance());
        SdkContext.init(this);
        // The game-center SDK gets a MiAppInfo built with its no-argument constructor; nothing is
        // set on it here.
        MiCommplatform.Init(this, new MiAppInfo());
        AnalyticsListener analytics = ServiceRegistry.get(AnalyticsListener.class);
        analytics.onApplicationCreate(this);
        analytics.init(this);
        NetIpCityUtils.getInstance().fetchIpInfo();
        TimeSync.getInstance().syncWithHosts();
        ServiceRegistry.get(ApplicationLifecycle.class).onApplicationCreate(this);
        AnalyticsManager.getInstance().initialize();
    }
}
