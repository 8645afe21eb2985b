/*
 * Mutable holder for a window's width, height and x, y position. ReattachViewRunnable reads it for
 * layout params and ShowFloatRunnable for menu placement. toString joins the four values with
 * decoded labels unless the patch proxy supplies a result.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 窗口的大小位置
 */
public class WindowBounds {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fields are public and written directly by callers; readers take whatever values are
     * present at the moment of use.
     */
    public int width;
    public int height;
    public int x;
    public int y;

    @Override
    public String toString() {
        // When the proxy reports the call as supported, its patched string is returned instead of
        // the built one.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return StringDecoder2.decode(new byte[]{}, 216) + width + StringDecoder2.decode(new byte[]{}, 150) + height + StringDecoder.decode(new byte[]{}, 117) + x + StringDecoder2.decode(new byte[]{}, 205) + y + "}";
    }
}
