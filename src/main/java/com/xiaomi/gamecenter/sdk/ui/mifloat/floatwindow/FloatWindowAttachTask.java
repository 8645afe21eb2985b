/*
 * Re-adds the shared floating view to the manager's container, but only when FloatUtil.canAttach
 * accepts the container's Context; otherwise it only records a page-view event. On the accept path
 * the view is first removed from any current parent. Page-view events are then tracked through
 * DataCollectFactory, with one extra event when the context is a NativeActivity, and addView runs
 * last. The view (the static MiFloatManager.mFloatView) and the manager's container are the same
 * ones the detach and show tasks work on.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtil;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 悬浮球“重新依附到窗口上”的异步任务
 */
public class FloatWindowAttachTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;

    public FloatWindowAttachTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // When PatchProxy reports this call as supported, run returns at once and none of the
        // attach logic below executes.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], void.class).isSupported) {
            return;
        }
        if (FloatUtil.canAttach(MiFloatManager.getContainer(manager).getContext())) {
            // Removing first is required because Android's ViewGroup.addView throws
            // IllegalStateException for a child that still has a parent.
            ViewUtils.removeFromParent(MiFloatManager.mFloatView);
            if (MiFloatManager.getContainer(manager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                        .curpageName(StringDecoder2.decode(new byte[] {}, 5))
                        .curpageEventName(StringDecoder2.decode(new byte[] {}, 70))
                        .curpageEventId(StringDecoder.decode(new byte[] {}, 234)).build());
            }
            // Tracked on every accepted attach, after the NativeActivity-only event and before the
            // view is added.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder2.decode(new byte[] {}, 98))
                    .curpageEventName(StringDecoder2.decode(new byte[] {}, 148))
                    .curpageEventId(StringDecoder.decode(new byte[] {}, 188)).build());
            MiFloatManager.getContainer(manager).addView(MiFloatManager.mFloatView);
        } else {
            // Refused attach: the view is neither removed nor added, so it stays wherever it
            // currently is and only this event is recorded.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder2.decode(new byte[] {}, 9))
                    .curpageEventName(StringDecoder2.decode(new byte[] {}, 60))
                    .curpageEventId(StringDecoder.decode(new byte[] {}, 250)).build());
        }
    }
}
