package ad.mediation.core.runtime.sdk;

import app.util.DebugLog;

// A log line per step of the SDK's start-up.
public final class EventLog {
    public static final String TAG = "EventLog";

    private EventLog() {
    }

    public static void record(String step) {
        DebugLog.debug(TAG, step);
    }
}
