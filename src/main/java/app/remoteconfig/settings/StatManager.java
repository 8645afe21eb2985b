package app.remoteconfig.settings;

import java.util.HashMap;

import app.analytics.umeng.UmengTracker;
import app.util.TimeSync;

// Sends the stat events to the analytics backend and keeps the time of the last one.
public final class StatManager {
    private static final StatManager INSTANCE = new StatManager();
    public long lastTime;

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public void recordEvent(String eventName, HashMap<String, Object> params) {
        UmengTracker.sendEvent(eventName, params);
        lastTime = TimeSync.getInstance().currentDate().getTime();
    }
}
