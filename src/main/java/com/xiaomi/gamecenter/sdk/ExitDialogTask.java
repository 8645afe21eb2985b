/*
 * Builds and shows a non-cancellable exit dialog on the given Activity from an inflated SDK
 * layout, then wires its two buttons to ExitDialogFirstButtonListener and
 * ExitDialogSecondButtonListener, each given this task. Touch is switched off on the
 * MiCommplatform singleton before anything is shown. Because it creates views and shows a dialog,
 * run should be executed on the Activity's UI thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ExitDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final Activity activity;

    public ExitDialogTask(MiCommplatform commplatform, Activity activity) {
        this.commplatform = commplatform;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiCommplatform.getInstance().setTouch(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View view = LayoutInflater.from(this.activity).inflate(ResourceUtils.getLayoutId(this.activity, StringDecoder2.decode(new byte[]{}, 124)), null);
        // Both buttons come from the inflated custom view, not from the builder, so the builder is
        // given no title, message or buttons of its own.
        Button firstButton = (Button) view.findViewById(ResourceUtils.getId(this.activity, StringDecoder.decode(new byte[]{}, 175)));
        Button secondButton = (Button) view.findViewById(ResourceUtils.getId(this.activity, StringDecoder.decode(new byte[]{}, 4)));
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
        // Done after show(), since show() is where AlertDialog installs its own layout into the
        // window; content set earlier would be replaced.
        mAlertDialog.getWindow().setContentView(view);
        mAlertDialog.getWindow().setGravity(Gravity.CENTER);
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through the
        // listeners attached to the two buttons.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        secondButton.setOnClickListener(new ExitDialogSecondButtonListener(this));
        firstButton.setOnClickListener(new ExitDialogFirstButtonListener(this));
    }
}
