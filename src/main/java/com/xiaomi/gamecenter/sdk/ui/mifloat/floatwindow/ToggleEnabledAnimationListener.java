/*
 * Animation listener that locks a MiFloatView for the animation's length. At start it sets the
 * animating flag and DISABLE status and turns off enabled and clickable. At end it re-enables the
 * view, clears the flag, returns to NORMAL, notifies the float callback and makes the background
 * transparent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.Color;
import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder2;

public class ToggleEnabledAnimationListener implements Animation.AnimationListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public ToggleEnabledAnimationListener(MiFloatView view) {
        this.floatView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.TAG, StringDecoder2.decode(new byte[]{}, 188));
        // While this flag is set, FloatViewClickListener drops clicks; the end callback clears it.
        MiFloatView.setAnimating(this.floatView, true);
        this.floatView.status = MiFloatView.STATUS.DISABLE;
        this.floatView.setEnabled(false);
        this.floatView.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.TAG, StringDecoder2.decode(new byte[]{}, 207));
        this.floatView.setEnabled(true);
        // The flag and the NORMAL status are reset before the callback runs, so the callback sees
        // the view as idle.
        MiFloatView.setAnimating(this.floatView, false);
        this.floatView.status = MiFloatView.STATUS.NORMAL;
        MiFloatView.getFloatCallback(this.floatView).onAnimationFinished();
        // The background becomes transparent only after the callback has returned.
        this.floatView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
