/*
 * Takes the shared floating view off whatever parent holds it, logs the detach and sets the
 * manager's showing flag to false. Unlike the attach task there is no canAttach check, so the
 * removal runs on every call.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.strings.StringDecoder2;

/**
 * 悬浮球“从窗口上去除”的异步任务
 */
public class FloatWindowDetachTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;

    public FloatWindowDetachTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // A supported PatchProxy result skips the whole detach, leaving both the view and the
        // showing flag unchanged.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], void.class).isSupported) {
            return;
        }
        ViewUtils.removeFromParent(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.getTag(), StringDecoder2.decode(new byte[] {}, 27));
        MiFloatManager.setShowing(manager, false);
    }
}
