/*
 * The actions the floating ball view asks of its controller, such as expanding on press and saving
 * its position after a drag.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

public interface FloatViewListener {
    void show();

    void updatePosition(int x, int y);

    void expand();

    void onTouchRelease();

    void refresh();

    void scheduleHide();
}
