/*
 * Closes the guide the same way as the close button. First it stores the check box state as the
 * guide-skipped flag, so the flag matches the box even if the box itself was never clicked.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

/**
 * 确认引导：拿掉遮罩与引导页，按勾选记下不再提示
 */
public class GuideConfirmClickListener implements View.OnClickListener {
    public final InitViewsRunnable owner;
    public final View mask;
    public final CheckBox checkBox;

    public GuideConfirmClickListener(InitViewsRunnable owner, View mask, CheckBox checkBox) {
        this.owner = owner;
        this.mask = mask;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The flag is saved before the views are removed, using the box state at the moment of
        // confirming.
        MiFloatManager.setGuideSkipped(owner.manager, checkBox.isChecked());
        ViewUtils.removeFromParent(mask);
        ViewUtils.removeFromParent(MiFloatManager.getGuideView(owner.manager));
    }
}
