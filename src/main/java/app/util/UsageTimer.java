package app.util;

/**
 * Time since the app first started on this device; the first start is kept in the preferences.
 */
public final class UsageTimer {
    private static final String FIRST_START = "usage_first_start";
    private static UsageTimer instance;
    private final long firstStart;

    private UsageTimer() {
        long stored = Long.parseLong(PrefsStore.getString(FIRST_START, "0"));
        if (stored == 0) {
            stored = System.currentTimeMillis();
            PrefsStore.putString(FIRST_START, String.valueOf(stored));
        }
        firstStart = stored;
    }

    public static synchronized UsageTimer instance() {
        if (instance == null) {
            instance = new UsageTimer();
        }
        return instance;
    }

    public long millisSinceFirstStart() {
        return System.currentTimeMillis() - firstStart;
    }
}
