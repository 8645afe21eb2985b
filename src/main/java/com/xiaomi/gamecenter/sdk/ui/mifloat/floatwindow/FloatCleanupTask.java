/*
 * Runnable that removes the menu and panel views of a MiFloatManager, clears its menu reference
 * and showing flag, optionally relays out the float, and refreshes the float view's state when the
 * manager asks for it. Any Exception is caught and logged, so a failure skips the remaining steps
 * without propagating to the caller of run().
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.strings.StringTable;

/**
 * 悬浮球清理任务
 */
public class FloatCleanupTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    /**
     * When true, run() also calls updateFloatLayout after the views are removed.
     */
    public final boolean resetState;
    
    public FloatCleanupTask(MiFloatManager manager, boolean resetState) {
        this.manager = manager;
        this.resetState = resetState;
    }
    
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0],
                void.class).isSupported) {
            return;
        }
        try {
            //移除面板
            ViewUtils.removeView(MiFloatManager.getMenuView(manager));
            ViewUtils.removeView(MiFloatManager.getPanelView(manager));
            // The menu reference is cleared only after getMenuView has supplied it to removeView
            // above; reversing the order would pass null to removeView.
            MiFloatManager.setMenuView(manager, null);
            MiFloatManager.setMenuShowing(manager, false);
            
            //状态重置
            if (resetState) {
                MiFloatManager.updateFloatLayout(manager);
            }
            // This check is independent of resetState, so the float view can be refreshed without
            // a relayout, and the reverse is also possible.
            if (MiFloatManager.shouldRefreshFloat(manager)) {
                MiFloatManager.mFloatView.refreshState();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.getTag(), StringTable.decode(new byte[]{},
                    169) + Logger.getStackTraceString(e));
        }
    }
}
