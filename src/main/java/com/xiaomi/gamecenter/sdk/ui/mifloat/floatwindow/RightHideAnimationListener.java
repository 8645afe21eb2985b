/*
 * Animation listener that sets a MiFloatView's status to RIGHT_HIDE when the animation starts.
 * When it ends, the icon's image is swapped for a drawable looked up by name, but only if the icon
 * is visible, and a debug message is logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class RightHideAnimationListener implements Animation.AnimationListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView floatView;

    public RightHideAnimationListener(MiFloatView view) {
        this.floatView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set at start, so during the slide the status already reads RIGHT_HIDE; this method has
        // no patch proxy check.
        floatView.status = MiFloatView.STATUS.RIGHT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // 动画结束时，图标可见则更换图标资源
        if (MiFloatView.getIconView(floatView).getVisibility() == View.VISIBLE) {
            int backId =  ResourceUtils.getDrawableId(floatView.getContext(), StringDecoder2.decode(new byte[]{}, 240));
            MiFloatView.getIconView(floatView).setImageResource(backId);
        }
        Logger.d(MiFloatView.TAG, StringDecoder.decode(new byte[]{}, 196));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
