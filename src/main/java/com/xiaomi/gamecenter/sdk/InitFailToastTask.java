/*
 * Shows a short toast on the owning SdkInitTask's context; SdkInitTask posts it to the main
 * handler when initialization returns error code 1549.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder2;

public class InitFailToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkInitTask owner;

    public InitFailToastTask(SdkInitTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.owner.context, StringDecoder2.decode(new byte[]{}, 115), 0).show();
    }
}
