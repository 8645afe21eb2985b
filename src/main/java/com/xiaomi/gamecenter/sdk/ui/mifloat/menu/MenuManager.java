/*
 * A single shared source of menu sizes in pixels, taken from the system display density.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.res.Resources;

/**
 * 悬浮菜单尺寸
 */
public class MenuManager {
    private static final MenuManager INSTANCE = new MenuManager();

    public static MenuManager getInstance() {
        return INSTANCE;
    }

    public int getMenuWidth() {
        // 240 dp in pixels, so a density of 3.0 gives 720; fractional results are truncated toward
        // zero.
        return (int) (240 * Resources.getSystem().getDisplayMetrics().density);
    }

    public int getMenuHeight() {
        // 56 dp in pixels, for example 168 at a density of 3.0.
        return (int) (56 * Resources.getSystem().getDisplayMetrics().density);
    }
}
