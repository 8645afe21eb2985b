/*
 * Callback the exit dialog buttons use to report a code, 10001 from the first button and 10000
 * from the second.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
