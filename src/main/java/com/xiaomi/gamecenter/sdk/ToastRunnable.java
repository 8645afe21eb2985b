/*
 * Shows one fixed short toast on the given activity when run. Wrapping it in a Runnable lets a
 * caller post it to the main thread, since Toast.makeText needs a thread with a Looper.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder2;

public class ToastRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final Activity activity;

    public ToastRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run ( ) {
        // When PatchProxy reports the call as supported, the toast is not shown.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 313, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Toast.makeText(activity,StringDecoder2.decode(new byte[] {}, 217),Toast.LENGTH_SHORT).show();
    }
}
