package org.telrorix.w;

import android.app.Application;

import app.device.util.SdkContext;
import app.lifecycle.ActivityTracker;
import app.util.NetIpCityUtils;
import app.util.TimeSync;

/**
 * The app's Application: starts the SDK parts' app-level hooks before any activity.
 */
public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.register(this);
        SdkContext.init(this);
        NetIpCityUtils.getInstance().fetchIpInfo();
        TimeSync.getInstance().syncWithHosts();
    }
}
