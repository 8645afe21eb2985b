/*
 * Closes the guide by removing the touch mask and the manager's current guide view from their
 * parents, and it leaves the guide-skipped flag unchanged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

/**
 * 关闭引导：拿掉遮罩与引导页
 */
public class GuideCloseClickListener implements View.OnClickListener {
    public final InitViewsRunnable owner;
    public final View mask;

    public GuideCloseClickListener(InitViewsRunnable owner, View mask) {
        this.owner = owner;
        this.mask = mask;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.removeFromParent(mask);
        // The guide view reference stays set, so visibleInit will not post the guide again.
        ViewUtils.removeFromParent(MiFloatManager.getGuideView(owner.manager));
    }
}
