/*
 * Forwards clicks on the floating view to its float callback, but only when the view is not
 * animating and its status is not NOTHING_CAN_DO. A decoded debug message with the current
 * callback is logged before either check.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder;

public class FloatViewClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public FloatViewClickListener(MiFloatView view) {
        this.floatView = view;
    }

    @Override
    public void onClick(View v) {
        // When the patch proxy reports this call as supported, the patched handler has already
        // run, so the normal path is skipped.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.TAG, StringDecoder.decode(new byte[]{}, 90) + MiFloatView.getFloatCallback(this.floatView));

        // Clicks during an animation or in the NOTHING_CAN_DO state are dropped. The callback is
        // then fetched once for the null check and again for the call.
        if (MiFloatView.isAnimating(this.floatView) || this.floatView.status == MiFloatView.STATUS.NOTHING_CAN_DO) {
            return;
        }

        if (MiFloatView.getFloatCallback(this.floatView) != null) {
            MiFloatView.getFloatCallback(this.floatView).onFloatClick();
        }
    }
}
