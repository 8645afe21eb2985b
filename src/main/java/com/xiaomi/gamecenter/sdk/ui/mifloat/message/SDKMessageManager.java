/*
 * Holds one process-wide MiMsgCallback in a singleton; setCallback replaces any earlier callback,
 * and release drops it until a caller sets one again.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/**
 * 游戏中心推送给悬浮球的消息回调
 */
public class SDKMessageManager {
    private static final SDKMessageManager INSTANCE = new SDKMessageManager();
    private MiMsgCallback callback;

    public static SDKMessageManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(MiMsgCallback callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
    }
}
