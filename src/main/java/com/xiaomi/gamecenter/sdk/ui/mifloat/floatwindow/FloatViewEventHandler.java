/*
 * Turns float view events into MiFloatManager actions: showing the float, saving its dragged
 * position, expanding it from a hidden edge, toggling the panel on release, refreshing its enabled
 * state and scheduling a delayed message. Coordination runs through the manager's handler, where
 * these methods remove pending messages 1001, 1002 and 1003 and send 1003 and 1011. It also runs
 * through the float view's status, which expand and onTouchRelease branch on and refresh may
 * overwrite.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettings;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import app.strings.StringDecoder;
import app.strings.StringTable;

/**
 * 悬浮球View事件处理
 */
public class FloatViewEventHandler implements FloatViewListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    
    public FloatViewEventHandler(MiFloatManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0],
                void.class).isSupported) {
            return;
        }
        // An open panel is hidden first, so the float is shown without the panel.
        if (MiFloatManager.getPanelView(manager) != null && MiFloatManager.getPanelView(manager).isShown()) {
            manager.hidePanel();
        }
        MiFloatManager.visibleInit(manager);
        // The layout is updated before the view is made visible.
        MiFloatManager.updateFloatLayout(manager);
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        
        //显示悬浮球时清除隐藏逻辑
        MiFloatManager.getHandler(manager).removeMessages(1003);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        
        MiFloatManager.mFloatView.stopAnimation();
    }
    
    @Override
    public void updatePosition(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 1257,
                new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{},
                163) + x + StringDecoder.decode(new byte[]{},
                144) + y);
        // Every position update writes a new MiFloatPosition to persistent settings; a drag ending
        // at (0, 540) saves x 0 and y 540.
        MiFloatPosition position = new MiFloatPosition();
        position.setX(x);
        position.setY(y);
        FloatSettings.savePosition(MiFloatManager.getContext(manager), position);
    }
    
    @Override
    public void expand() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Pending 1001 is always removed; only the LEFT_HIDE and RIGHT_HIDE statuses go on to stop
        // the animation and show from their side.
        MiFloatManager.getHandler(manager).removeMessages(1001);
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.showFromLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.showFromRight();
        }
    }
    
    @Override
    public void onTouchRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0],
                void.class).isSupported) {
            return;
        }
        // The state is reset before the status is read below, so the branch sees the status as
        // resetFloatState leaves it.
        MiFloatManager.resetFloatState(manager);
        //释放的时候根据当前状态处理
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL
                || MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
            //展开情况下
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            // Toggles the panel: a visible panel is hidden; a null or unshown panel is shown.
            if (MiFloatManager.getPanelView(manager) != null && MiFloatManager.getPanelView(manager).isShown()) {
                manager.hidePanel();
            } else {
                MiFloatManager.showPanel(manager);
            }
        } else {
            //hiding情况下
            MiFloatManager.getHandler(manager).removeMessages(1002);
            // Any status other than NORMAL or DISABLE, such as LEFT_HIDE, drops pending 1002 and
            // sends 1011 without touching the panel.
            MiFloatManager.getHandler(manager).sendEmptyMessage(1011);
        }
    }
    
    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0],
                void.class).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringTable.decode(new byte[]{},
                104));
        // The layout and state are reset on every call; the enable or disable step below runs only
        // while the float is showing.
        MiFloatManager.updateFloatLayout(manager);
        MiFloatManager.resetFloatState(manager);
        if (MiFloatManager.isFloatShowing(manager)) {
            if (FloatSettings.isFloatEnabled(MiFloatManager.getContext(manager))) {
                MiFloatManager.enableFloat(manager);
            } else {
                // When the float is disabled in settings, it stops taking clicks, gets status
                // NOTHING_CAN_DO and the disabled hint is shown.
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.showDisabledHint(manager);
            }
        }
    }
    
    @Override
    public void scheduleHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Schedules only when no panel is visible. Removing the pending 1003 first makes repeated
        // calls restart the 3000 ms delay instead of stacking messages: calls at 0 ms and 2000 ms
        // leave one message due at 5000 ms.
        if (MiFloatManager.getPanelView(manager) == null || !MiFloatManager.getPanelView(manager).isShown()) {
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(1003, 3000L);
        }
    }
}
