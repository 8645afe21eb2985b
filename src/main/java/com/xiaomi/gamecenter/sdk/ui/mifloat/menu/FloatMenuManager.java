/*
 * Tears down the floating menu by clearing the stored menu message and asking the float manager to
 * dismiss the menu if one is showing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

public class FloatMenuManager {
    private static final FloatMenuManager INSTANCE = new FloatMenuManager();

    public static FloatMenuManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        MenuMessageManager.getInstance().updateMessage(null);
        MiFloatManager.getInstance().dismissMenu();
    }
}
