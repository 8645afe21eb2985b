/*
 * Ends a pay call: clears the busy flag shared with login, then reports the code to the listener
 * if there is one.
 */
package com.xiaomi.gamecenter.sdk;

/**
 * 支付状态与结果回调
 */
public class SDKPaymentUtil {
    public static void resetPayState() {
        MiCommplatform.getInstance().setTouch(false);
    }

    public static void notifyPayResult(int code, OnPayProcessListener listener) {
        // Clearing first lets the listener start a new login or pay from inside its callback.
        resetPayState();
        if (listener != null) {
            listener.finishPayProcess(code);
        }
    }
}
