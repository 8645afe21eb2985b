/*
 * Relays soft-keyboard shown and hidden events from AndroidBug54971Workaround to the keyboard
 * listener held by a MiFloatView, logging each event with its height. Both callbacks skip the
 * forward when that listener is null. A supported patch proxy result replaces the whole body.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 监听软键盘状态
 */
public class KeyboardVisibilityListener implements AndroidBug54971Workaround.OnKeyboardChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The keyboard listener is read from this view on every event, so a listener set after
     * construction is still reached.
     */
    public final MiFloatView floatView;

    public KeyboardVisibilityListener(MiFloatView view) {
        this.floatView = view;
    }

    /**
     * 软键盘弹起时的回调
     */
    @Override
    public void onKeyboardShown(int height) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, 1303, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The height from the workaround is logged and then forwarded unchanged.
        Logger.d(MiFloatView.TAG, StringDecoder.decode(new byte[]{}, 108) + height);
        if (MiFloatView.getKeyboardListener(this.floatView) != null) {
            MiFloatView.getKeyboardListener(this.floatView).onKeyboardShown(height);
        }
    }

    /**
     * 软键盘收起时的回调
     */
    @Override
    public void onKeyboardHidden(int height) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, 1304, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same path as the shown case: log the height, then forward it only if a listener is
        // present.
        Logger.d(MiFloatView.TAG, StringDecoder2.decode(new byte[]{}, 203) + height);
        if (MiFloatView.getKeyboardListener(this.floatView) != null) {
            MiFloatView.getKeyboardListener(this.floatView).onKeyboardHidden(height);
        }
    }
}
