/*
 * Watches a content view's layout passes and reports the soft keyboard appearing or going away,
 * judged by how much of the root view the visible window frame leaves covered at the bottom.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘弹起/收起：按内容区可见高度的变化判断
 */
public class AndroidBug54971Workaround {
    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    public static void watch(View content, OnKeyboardChangeListener listener) {
        // Covered height from the previous pass, kept in a one-element array so the lambda can
        // change it; 0 means the keyboard was last seen hidden.
        int[] last = {0};
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            content.getWindowVisibleDisplayFrame(visible);
            int covered = content.getRootView().getHeight() - visible.bottom;
            // More than a quarter of the root height counts as a keyboard: with a 2000-pixel root,
            // 600 covered pixels counts as shown (over 500) and 100 does not.
            boolean shown = covered > content.getRootView().getHeight() / 4;
            if (shown && last[0] == 0) {
                listener.onKeyboardShown(covered);
            } else if (!shown && last[0] != 0) {
                // Reports the height stored when the keyboard was shown, because the covered
                // height now is small.
                listener.onKeyboardHidden(last[0]);
            }
            last[0] = shown ? covered : 0;
        });
    }
}
