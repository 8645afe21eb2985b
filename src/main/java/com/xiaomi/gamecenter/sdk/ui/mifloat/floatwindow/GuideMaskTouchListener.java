/*
 * Returns true for every touch on the guide mask, so nothing underneath receives events while the
 * guide is open.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

/**
 * 引导遮罩：吃掉触摸，不透到游戏
 */
public class GuideMaskTouchListener implements View.OnTouchListener {
    public final InitViewsRunnable owner;

    public GuideMaskTouchListener(InitViewsRunnable owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
