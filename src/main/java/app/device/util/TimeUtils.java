package app.device.util;

public final class TimeUtils {
    public static int MILLIS_PER_SECOND = 1000;
    public static int MILLIS_PER_MINUTE = 1000 * 60;
    public static int MILLIS_PER_HOUR = 1000 * 60 * 60;
    public static int MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
    // the longest time from an ad's download start to the app's install that still counts as installed from the ad
    public static long MAX_INSTALL_DELAY_MILLIS = MILLIS_PER_DAY;

    public static boolean isExpired(long timestamp, long expiryMillis) {
        return Math.abs(System.currentTimeMillis() - timestamp) > expiryMillis;
    }
}
