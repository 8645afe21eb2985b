/*
 * Session kinds with integer codes; NORMAL is the only kind and maps to 0.
 */
package com.xiaomi.onetrack.util;

public enum SessionType {
    NORMAL(0);

    private final int value;

    SessionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
