/*
 * Click handler for a dialog's disable action. It writes false under a boolean key in the manager
 * context's private shared preferences, unregisters the manager's sensor listener, dismisses the
 * dialog and then notifies the optional dismiss callback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder;

/**
 * 禁用悬浮球点击监听器
 */
public class DisableFloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback dismissCallback;
    
    public DisableFloatClickListener(MiFloatManager manager, Dialog dialog,
                                     MiFloatManager.DismissCallback dismissCallback) {
        this.manager = manager;
        this.dialog = dialog;
        this.dismissCallback = dismissCallback;
    }
    
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1251, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        SharedPreferences sp = MiFloatManager.getContext(manager).getSharedPreferences(StringDecoder.decode(new byte[]{},
                197), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(StringDecoder.decode(new byte[]{},
                62), false);
        // apply() commits to memory at once and writes to disk asynchronously, so later reads see
        // false even before the file is saved.
        editor.apply();
        // Stops the same listener that the enable path registers for accelerometer updates.
        MiFloatManager.getSensorManager(manager).unregisterListener(MiFloatManager.getSensorListener(manager));
        dialog.dismiss();
        // The callback is optional and runs only after the dialog has been dismissed.
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }
}
