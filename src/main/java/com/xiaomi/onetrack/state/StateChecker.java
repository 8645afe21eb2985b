/*
 * Process-wide volatile flag, false until setActive(true), so a write on one thread is seen by
 * reads on any other.
 */
package com.xiaomi.onetrack.state;

/**
 * 是否允许联网
 */
public class StateChecker {
    private static volatile boolean active = false;

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean enable) {
        active = enable;
    }
}
