/*
 * Shows the shared floating view at a given MiFloatPosition. It first detaches the view and
 * cancels queued handler messages 1003, 1001 and 1012. It then clears the view's leftover state,
 * tracks page-view events and adds the view to the container. Finally it moves the view to the
 * position, calls the manager's onShown hook and sets the showing flag. The handler and container
 * come from the manager, while mFloatView is static state shared with the attach and detach tasks.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 *  处理显示悬浮球显示
 */
public class FloatWindowShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    /**
     * Coordinates for this show, read only when run executes, not when the task is built.
     */
    public final MiFloatPosition position;

    public FloatWindowShowTask(MiFloatManager manager, MiFloatPosition position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], void.class).isSupported) {
            return;
        }
        // Detaching first lets a show run while the view is already attached without addView
        // failing on a child that has a parent.
        ViewUtils.removeFromParent(MiFloatManager.mFloatView);
        // Cancelling these pending messages keeps work scheduled before this show from running on
        // the view after it has been reset and re-added.
        MiFloatManager.getHandler(manager).removeMessages(1003);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        MiFloatManager.getHandler(manager).removeMessages(1012);
        // reset, VISIBLE and clearAnimation together undo state left by an earlier hide or
        // animation, so each show starts from the same baseline.
        MiFloatManager.mFloatView.reset();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(StringDecoder2.decode(new byte[] {}, 51))
                .curpageEventName(StringDecoder.decode(new byte[] {}, 97))
                .curpageEventId(StringDecoder2.decode(new byte[] {}, 158)).build());
        if (MiFloatManager.getContainer(manager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[] {}, 167))
                    .curpageEventName(StringDecoder.decode(new byte[] {}, 70))
                    .curpageEventId(StringDecoder2.decode(new byte[] {}, 238)).build());
        }
        MiFloatManager.getContainer(manager).addView(MiFloatManager.mFloatView);
        // Runs after addView, so the move is applied to a view that is already in the container.
        MiFloatManager.mFloatView.moveTo(position.getX(), position.getY());
        // onShown runs before setShowing(true), so during it the showing flag still holds its
        // previous value.
        MiFloatManager.onShown(manager);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[] {}, 110) + position);
        MiFloatManager.setShowing(manager, true);
        // 展示上报
         MiFloatDataReport.reportShow();
    }
}
