// Stand-in for the game-center data SDK (its upload server is not rebuilt): keeps the header, the header refresher and a trace id.
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;

import java.util.UUID;

public class DataSDK {
    private static boolean logEnabled;
    private static Runnable headerInitializer;
    private static HBean header;
    private static String traceId;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void initHeader(Runnable initializer) {
        headerInitializer = initializer;
    }

    public static void initDataSDK(Application application, HBean bean) {
        header = bean;
        if (logEnabled) {
            Log.d("DataSDK", "init " + bean);
        }
    }

    public static void updataTraceId() {
        traceId = UUID.randomUUID().toString();
    }

    public static HBean getHeader() {
        return header;
    }
}
