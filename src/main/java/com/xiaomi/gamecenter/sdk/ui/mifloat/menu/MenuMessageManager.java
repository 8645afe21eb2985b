/*
 * A process-wide holder for the latest menu message. updateMessage replaces the message, and
 * passing null clears it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;

/**
 * 菜单里展示的最新消息
 */
public class MenuMessageManager {
    private static final MenuMessageManager INSTANCE = new MenuMessageManager();
    private MiMsgEntity message;

    public static MenuMessageManager getInstance() {
        return INSTANCE;
    }

    public void updateMessage(MiMsgEntity msgEntity) {
        message = msgEntity;
    }
}
