/*
 * When run, shows a one-button alert dialog on the stored activity, with title, message and button
 * text taken from StringDecoder strings. The button's click goes to LogoutDialogClickListener,
 * which reads the activity back from this task. Because it builds and shows a dialog, run must
 * execute on the activity's UI thread, for example through runOnUiThread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class LogoutDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;
    public final Activity activity;

    public LogoutDialogTask(MiCommplatform orgPlatform, Activity orgActivity) {
        this.platform = orgPlatform;
        this.activity = orgActivity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 216, new Class[0], void.class).isSupported) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(StringDecoder.decode(new byte[]{}, 154));
        builder.setMessage(StringDecoder2.decode(new byte[]{}, 147));
        // Only a positive button is set; cancelling with the back key dismisses the dialog without
        // calling the listener.
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 86), new LogoutDialogClickListener(this));
        builder.create().show();
    }
}
