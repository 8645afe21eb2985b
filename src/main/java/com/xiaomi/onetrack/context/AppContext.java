/*
 * Static holder for the whole process, keeping the application context and app id that init sets,
 * plus a lazily cached app version and process name. When init has not run, the string getters
 * return empty strings; getContext returns null, and getSdkChannel catches the resulting failure
 * and returns empty.
 */
package com.xiaomi.onetrack.context;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * 保存应用的Context和应用信息
 */
public class AppContext {
    private static volatile Context context;
    private static volatile String appId = "";
    private static String appVersion;
    private static String processName;

    public static void init(Context ctx, String id) {
        // Keeps the application context when there is one, so the stored context does not keep an
        // Activity alive.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // A null id is stored as empty, so getAppId never returns null.
        appId = id == null ? "" : id;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppVersion() {
        // Looked up once and then cached; an unknown package caches an empty version, but a null
        // context caches nothing, so a call made after init still does the lookup.
        if (appVersion == null && context != null) {
            try {
                String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                appVersion = name == null ? "" : name;
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = "";
            }
        }
        return appVersion == null ? "" : appVersion;
    }

    public static String getProcessName() {
        if (processName == null) {
            // From Android 9 the platform API answers directly; on older versions the running
            // processes are scanned for this pid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        // The loop does not stop at a match, so the last entry with this pid wins.
                        if (info.pid == Process.myPid()) {
                            processName = info.processName;
                        }
                    }
                }
            }
        }
        // A failed lookup leaves the cache null, so the next call tries again.
        return processName == null ? "" : processName;
    }

    // the store that installed the app
    public static String getSdkChannel() {
        try {
            // The null context before init throws here and is caught below, giving an empty
            // channel.
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }

    // sent as a request header with each upload: package and version of the app
    public static String getClientInfo() {
        // For example com.example.game/1.2.0; before init both parts are empty and the result is
        // just /.
        return getPackageName() + "/" + getAppVersion();
    }
}
