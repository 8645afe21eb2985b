/*
 * A payment result callback, where onResult sends a numeric code to either the success method or
 * the failure method.
 */
package com.xiaomi.gamecenter.sdk.pay;

public interface PayCallback {
    void onFailed(int code, String message);

    void onSuccess(String result);

    // 0 为成功，其余按失败处理
    default void onResult(int code, String result) {
        if (code == 0) {
            onSuccess(result);
        } else {
            // The failure method receives the same code, with the result string used as its
            // message.
            onFailed(code, result);
        }
    }
}
