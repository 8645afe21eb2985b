/*
 * Shows the menu view next to the floating ball. It resets handler messages, reads the menu size
 * from MenuManager and the ball's position after refreshing it, picks a left or right placement
 * and a clamped top, then adds the overlay and the menu to the manager's container. Afterwards it
 * marks the menu as showing, refreshes the float view again and reports the display. Any exception
 * is caught and printed, so a failure leaves the steps that already ran in place.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 显示悬浮菜单，并根据悬浮球的位置计算菜单的位置。
 */
public class ShowFloatRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatView floatView;
    /**
     * Menu view to be placed; it is detached from any parent before being added.
     */
    public final View view;

    public ShowFloatRunnable(MiFloatManager manager, MiFloatView floatView, View view) {
        this.manager = manager;
        this.floatView = floatView;
        this.view = view;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Messages 1000, 1012 and 1001 are removed and 1000 is sent at once, leaving a single
            // fresh 1000 in the queue.
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1000);

            int menuWidth = MenuManager.getInstance().getMenuWidth();
            int menuHeight = MenuManager.getInstance().getMenuHeight();
            // refreshState and updatePosition run before the coordinates are read, so getFloatX
            // and getFloatY reflect the current position.
            floatView.refreshState();
            floatView.updatePosition();

            int floatViewX = floatView.getFloatX();
            int floatViewY = floatView.getFloatY();
            int floatViewWidth = floatView.getFloatWidth();
            floatView.getFloatHeight();

            WindowBounds bounds = this.manager.windowBounds;
            int screenWidth = bounds.width;
            int screenHeight = bounds.height;

            // 计算出浮窗的x,y坐标
            int x;
            int y = floatViewY;
            // Example: screenWidth 1080, ball x 100 and width 120 give a center of 160, which is
            // below 540, so x = 120. Otherwise, with menuWidth 600, x = 1080 - 120 - 600 = 360.
            // isOnRightSide forces the second branch even when the center is on the left.
            if ((floatViewX + floatViewWidth / 2) < screenWidth / 2 && !floatView.isOnRightSide()) {
                x = floatViewWidth;
            } else {
                x = screenWidth - floatViewWidth - menuWidth;
            }
            // Example: screenHeight 1920, menuHeight 800 and ball y 1300 give 2100, which is not
            // below 1920, so y becomes 1120 and the menu's bottom meets the screen bottom.
            if (y + menuHeight < screenHeight) {
                // 不需要改变
            } else {
                // 如果浮窗在最下方，需要改变位置才能显示在屏幕内。
                y = screenHeight - menuHeight;
            }

            // Detaching lets the same menu view be added again on repeated runs without
            // IllegalStateException.
            ViewUtils.removeFromParent(view);

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(menuWidth, menuHeight);
            params.leftMargin = x;
            params.topMargin = y;

            Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 231) + x + StringDecoder2.decode(new byte[]{}, 73) + y);
            // The overlay is added before the menu, so the menu draws above it.
            MiFloatManager.getContainer(manager).addView(MiFloatManager.getOverlayView(manager));
            MiFloatManager.getContainer(manager).addView(view, params);

            // The showing flag is set only after both views are in the container; an exception
            // earlier leaves it unchanged.
            MiFloatManager.setMenuShowing(manager, true);
            MiFloatManager.mFloatView.refreshState();
            MiFloatDataReport.reportMenuShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
