/*
 * Click handler for the retry button of the connection-failure dialog. It dismisses the dialog and
 * asks SDKConnection to bind again with the app info stored by Init. connect returns early if a
 * service is already held. If the service still cannot be found, connect reports the failure again
 * through the callback.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * 连接失败对话框“重试”：关闭对话框并重新连接服务
 */
public class RetryClickListener implements View.OnClickListener {
    public final ConnectionDialogManager owner;
    public final Activity activity;
    public final AlertDialog dialog;

    public RetryClickListener(ConnectionDialogManager owner, Activity activity, AlertDialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        SDKConnection.getInstance().connect(activity.getApplicationContext(), MiCommplatform.appInfo);
    }
}
