/*
 * Moves the manager's float view back into the container, sized to the manager's window bounds,
 * and restores its saved state. It then re-arms message 1008 on the handler to fire after 500 ms.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.strings.StringDecoder;

public class ReattachViewRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ReattachViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view is removed from the container first. If it still has some other parent
        // afterwards, an error is logged and it is detached from that parent, because addView
        // throws IllegalStateException for a view that already has one.
        MiFloatManager.getContainer(manager).removeView(MiFloatManager.getFloatView(manager));
        // Width and height come from windowBounds as they are at this moment; x and y are not used
        // here.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(manager.windowBounds.width, manager.windowBounds.height);
        if (MiFloatManager.getFloatView(manager).getParent() != null) {
            Logger.e(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 130));
            ViewUtils.removeFromParent(MiFloatManager.getFloatView(manager));
        }
        MiFloatManager.getContainer(manager).addView(MiFloatManager.getFloatView(manager), params);
        // The saved state is applied only after the view is attached again.
        MiFloatManager.getFloatView(manager).restoreState(MiFloatManager.getSavedState(manager));
        // Removing before sending keeps at most one pending 1008 message, so repeated runs restart
        // the 500 ms delay instead of queueing several.
        MiFloatManager.getHandler(manager).removeMessages(1008);
        MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(1008, 500L);
    }
}
