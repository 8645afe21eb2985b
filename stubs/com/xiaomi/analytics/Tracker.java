// Stand-in for a Xiaomi Analytics tracker: each tracked action becomes one log line (tag "XiaomiAnalytics").
package com.xiaomi.analytics;

import android.util.Log;

public class Tracker {
    public final String configKey;

    Tracker(String configKey) {
        this.configKey = configKey;
    }

    public void track(String appId, Action action, LogEvent.IdType idType) {
        Log.i("XiaomiAnalytics", configKey + " " + appId + " " + idType + " " + action.params);
    }

    public void track(String appId, Action action) {
        track(appId, action, LogEvent.IdType.TYPE_DEFAULT);
    }
}
