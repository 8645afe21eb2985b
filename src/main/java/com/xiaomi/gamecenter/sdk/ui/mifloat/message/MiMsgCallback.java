/*
 * Callbacks for message fetching: a failure, a new message, and the feature being switched on or
 * off.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

public interface MiMsgCallback {
    void onFailed();

    void onMessage(MiMsgEntity msgEntity);

    void onEnable();

    void onDisable();
}
