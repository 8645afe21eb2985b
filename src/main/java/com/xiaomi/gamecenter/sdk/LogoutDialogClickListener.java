/*
 * Handles the click on the dialog built by LogoutDialogTask. It calls FloatUtil.open with the
 * task's activity, a fixed string and an empty string, then dismisses the dialog. The button index
 * is ignored, so any button wired to this listener behaves the same.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtil;

import app.strings.StringDecoder;

public class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final LogoutDialogTask owner;

    public LogoutDialogClickListener(LogoutDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 217,
                new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
            return;
        }
        FloatUtil.open(this.owner.activity, StringDecoder.decode(new byte[]{}, 172), "");
        dialog.dismiss();
    }
}
