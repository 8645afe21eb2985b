// Stand-in for the Xiaomi Analytics SDK entry: hands out trackers that log what they are given; no upload.
package com.xiaomi.analytics;

import android.content.Context;

public class Analytics {
    private static Analytics instance;
    public final Context context;
    public boolean debugOn;

    private Analytics(Context context) {
        this.context = context;
    }

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics(context);
        }
        return instance;
    }

    public void setDebugOn(boolean on) {
        debugOn = on;
    }

    public Tracker getTracker(String configKey) {
        return new Tracker(configKey);
    }
}
