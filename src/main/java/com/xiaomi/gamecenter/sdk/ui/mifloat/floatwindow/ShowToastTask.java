/*
 * Runnable that shows a long-duration Toast with a fixed message, using the context held by the
 * given MiFloatManager.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder;

/**
 * 显示Toast任务
 */
public class ShowToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    
    public ShowToastTask(MiFloatManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, so run() must execute on such a thread,
        // usually the main thread; elsewhere it throws.
        Toast.makeText(MiFloatManager.getContext(manager), StringDecoder.decode(new byte[]{},
                8), Toast.LENGTH_LONG).show();
    }
}
