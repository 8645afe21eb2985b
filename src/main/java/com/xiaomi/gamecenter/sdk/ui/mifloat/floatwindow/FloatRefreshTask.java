/*
 * Runnable that attaches the MiFloatManager singleton to the context held by the given manager and
 * then shows the float. Any Throwable is logged instead of escaping the task.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder;

/**
 * 悬浮球刷新任务
 */
public class FloatRefreshTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    
    public FloatRefreshTask(MiFloatManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0],
                void.class).isSupported) {
            return;
        }
        try {
            // attach runs before showFloat, so if attach throws, showFloat is skipped and only the
            // error is logged.
            MiFloatManager.getInstance().attach(MiFloatManager.getContext(manager));
            MiFloatManager.getInstance().showFloat();
        } catch (Throwable throwable) {
            Logger.e(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{},
                    11) + Logger.getStackTraceString(throwable));
        }
    }
}
