/*
 * Single entry point that forwards to Logger2.log, which logs at info level only in debug mode.
 */
package com.xiaomi.onetrack.util;

public class Logger {
    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }
}
