/*
 * Click handler that only dismisses the dialog it was built with; it does not touch the connection
 * or its status.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/**
 * 连接超时对话框“继续等待”：关闭对话框
 */
public class DialogDismissListener implements View.OnClickListener {
    public final ConnectionDialogManager owner;
    public final AlertDialog dialog;

    public DialogDismissListener(ConnectionDialogManager owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
