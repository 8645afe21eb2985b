/*
 * Holds a single static on/off switch that starts out true.
 */
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

public class HeartBeatTimeReporter {
    public static boolean enabled = true;
}
