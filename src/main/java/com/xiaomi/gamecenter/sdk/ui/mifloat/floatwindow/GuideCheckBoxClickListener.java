/*
 * On each click, copies the checked state of the guide check box into the manager's guide-skipped
 * flag. The clicked view must be a CheckBox, or the cast throws.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

/**
 * 引导“不再提示”勾选
 */
public class GuideCheckBoxClickListener implements View.OnClickListener {
    public final InitViewsRunnable owner;

    public GuideCheckBoxClickListener(InitViewsRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MiFloatManager.setGuideSkipped(owner.manager, ((CheckBox) v).isChecked());
    }
}
