// Stand-in for Umeng's UMConfigure: keeps the app key and channel it is given and logs them (tag "Umeng").
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey;
    public static String channel;
    public static boolean logEnabled;
    public static boolean processEvent;

    public static void preInit(Context context, String key, String channelId) {
        appKey = key;
        channel = channelId;
        Log.i("Umeng", "preInit " + key + " " + channelId);
    }

    public static void init(Context context, String key, String channelId, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelId;
        Log.i("Umeng", "init " + key + " " + channelId + " " + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    // The id comes from Umeng's server after the first upload; there is no server here, so none is assigned.
    public static String getUmengZID(Context context) {
        return "";
    }
}
