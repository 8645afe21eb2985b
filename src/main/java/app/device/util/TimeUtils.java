package app.device.util;

public final class TimeUtils {
    public static int MILLIS_PER_SECOND = 1000;
    public static int MILLIS_PER_MINUTE = 1000 * 60;
    public static int MILLIS_PER_HOUR = 1000 * 60 * 60;
    public static int MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
    // an app installed later than this after its download started is not the downloaded one
    public static final long MAX_INSTALL_DELAY_MILLIS = 1000L * 60 * 60 * 24;

    public static boolean isExpired(long timestamp, long expiryMillis) {
        return Math.abs(System.currentTimeMillis() - timestamp) > expiryMillis;
    }
}
