/*
 * Static pass-throughs to LogUtils. d, debug, logDebug and printDebug all go to debugLine, logInfo
 * and logMessage go to info, and e goes to error. debugWithThrowable passes the throwable on to
 * debugWithError. The aliases differ only in which LogUtils call they make.
 */
package app.util;

import app.device.util.LogUtils;

// Static log calls of the SDK parts, over LogUtils' levels and tags.
public final class DebugLog {
    private DebugLog() {
    }

    public static void d(String tag, String msg) {
        LogUtils.debugLine(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.error(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtils.debugLine(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        LogUtils.debugLine(tag, msg);
    }

    public static void printDebug(String tag, String msg) {
        LogUtils.debugLine(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        LogUtils.info(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        LogUtils.info(tag, msg);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        LogUtils.debugWithError(tag, msg, tr);
    }
}
