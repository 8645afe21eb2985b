/*
 * Animation listener that sets a MiFloatView's status to NORMAL when the animation starts and logs
 * a decoded info message when it ends. Apart from the patch index and the message, it matches
 * NormalStatusAnimationListener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder2;

public class NormalAnimationListener implements Animation.AnimationListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView floatView;

    public NormalAnimationListener(MiFloatView view) {
        this.floatView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set at start, so during the animation the status already reads NORMAL.
        // FloatViewClickListener then accepts clicks unless the view's animating flag is set.
        floatView.status = MiFloatView.STATUS.NORMAL;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1306, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.TAG, StringDecoder2.decode(new byte[]{}, 107));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
