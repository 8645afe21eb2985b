/*
 * Holds the nested VerifyHandler hook that MiAntiSDK asks whether the user is verified.
 */
package com.xiaomi.gamecenter.sdk.anti;

public interface AppAntiStateChangeListener {
    interface VerifyHandler {
        boolean checkVerified();
    }
}
