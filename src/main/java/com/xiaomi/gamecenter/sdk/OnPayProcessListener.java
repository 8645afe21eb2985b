/*
 * Receives the pay outcome code; miUniPay passes -18006 when another call is busy.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
