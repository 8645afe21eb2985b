/*
 * Reacts to size, measurement and configuration callbacks by refreshing cached screen metrics and
 * updating the MiFloatManager's window bounds and layouts. onSizeChanged sets windowBounds.height
 * from the screen height, minus the status bar when it is visible. onMeasured sets
 * windowBounds.width from the float container's measured width, falling back to the screen width.
 * onConfigurationChanged updates screen info, then, if the float is added, rearranges the
 * manager's handler messages, stops the float animation, queues a side-specific message and relays
 * out the float; the panel is relaid out separately when it is added.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder;
import app.strings.StringTable;

/**
 * 配置变化处理
 */
public class ConfigChangeHandler implements ScreenChangeListener {
    /**
     * Each method first passes its arguments to PatchProxy with this redirect and its own method
     * index, and returns at once when the proxy reports the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Manager whose windowBounds, handler, float view and panel these callbacks read or change.
     */
    public final MiFloatManager manager;
    public final Context context;
    
    public ConfigChangeHandler(MiFloatManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
    
    @Override
    public void onSizeChanged(int newsize) {
        if (PatchProxy.proxy(new Object[]{new Integer(newsize)}, this, changeQuickRedirect, false, 1261,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringTable.decode(new byte[]{},
                50));
        Logger.d(MiFloatManager.getTag(), StringTable.decode(new byte[]{},
                146) + newsize);
        // The screen size is captured before the refreshWidth and refreshHeight calls below, and
        // the height computed afterwards uses this captured value rather than a new read.
        int mScreenWidth = com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils.getScreenWidth(context);
        int mScreenHeight = com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getTag(), StringTable.decode(new byte[]{},
                111) + mScreenWidth + StringDecoder.decode(new byte[]{},
                12) + mScreenHeight);
        com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils.refreshWidth(context);
        com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils.refreshHeight(context);
        int statusBarHeight = com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils.getStatusBarHeight(context);
        // With the status bar visible, the bounds exclude it: a screen height of 2400 and a status
        // bar of 90 give windowBounds.height 2310, while a hidden bar leaves the full 2400.
        if (!com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils.isStatusBarHidden(context)) {
            manager.windowBounds.height = mScreenHeight - statusBarHeight;
        } else {
            manager.windowBounds.height = mScreenHeight;
        }
        
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{},
                143) + manager.windowBounds);
        Logger.d(MiFloatManager.getTag(), StringTable.decode(new byte[]{},
                36));
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260,
                new Class[]{Configuration.class}, void.class).isSupported) {
            return;
        }
        // Runs before any layout update in this method, whether or not the float or the panel is
        // added.
        MiFloatManager.updateScreenInfo(manager, context);
        if (MiFloatManager.isFloatAdded(manager)) {
            // Queued messages 1000 and 1012 are dropped before 1002 is queued, so no earlier copy
            // of those two is left pending after the configuration change.
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1002);
            //清除隐藏动画
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            MiFloatManager.mFloatView.stopAnimation();
            //如果在吸附隐藏状态
            if (MiFloatManager.mFloatView.isHiddenAtSide()) {
                // Hidden-at-side is tested before plain at-side, so a float reporting both gets
                // only message 1009, and a float reporting neither gets no side message.
                MiFloatManager.getHandler(manager).sendEmptyMessage(1009);
            } else if (MiFloatManager.mFloatView.isAtSide()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(1010);
            }
            //转屏时或者调整分辨率时需要及时更新位置
            MiFloatManager.updateFloatLayout(manager);
        }
        // The panel check is independent of the float check, so the panel is relaid out even when
        // the float itself is not added.
        if (MiFloatManager.isPanelAdded(manager)) {
            MiFloatManager.updatePanelLayout(manager);
        }
    }
    
    @Override
    public void onMeasured(int newsize) {
        if (PatchProxy.proxy(new Object[]{new Integer(newsize)}, this, changeQuickRedirect, false, 1262,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{},
                188));
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{},
                240) + newsize);
        int mScreenWidth = com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils.getScreenWidth(context);
        int mScreenHeight = com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getTag(), StringTable.decode(new byte[]{},
                196) + mScreenWidth + StringTable.decode(new byte[]{}, 210) + mScreenHeight);
        // The boolean results of the two refresh calls are used only to decide whether
        // getStatusBarHeight is called again.
        boolean widthChange = com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils.refreshWidth(context);
        boolean heightChange = com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils.refreshHeight(context);
        com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils.refreshScreenState(context);
        if (widthChange || heightChange) {
            com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils.getStatusBarHeight(context);
        }
        com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils.refreshDisplayInfo(context);
        Logger.d(MiFloatManager.getTag(), StringTable.decode(new byte[]{},
                160) + MiFloatManager.getFloatContainer(manager).getMeasuredHeight());
        Logger.d(MiFloatManager.getTag(), StringTable.decode(new byte[]{},
                127) + MiFloatManager.getFloatContainer(manager).getMeasuredWidth());
        
        // A missing container, or one not yet measured with width 0, falls back to the screen
        // width: width 0 on a 1080-wide screen gives windowBounds.width 1080, while a measured 160
        // gives 160.
        int measuredWidth = MiFloatManager.getFloatContainer(manager) != null
                ? MiFloatManager.getFloatContainer(manager).getMeasuredWidth() : 0;
        manager.windowBounds.width = measuredWidth > 0 ? measuredWidth : mScreenWidth;
        Logger.d(MiFloatManager.getTag(), StringTable.decode(new byte[]{},
                123) + manager.windowBounds);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{},
                183));
    }
}
