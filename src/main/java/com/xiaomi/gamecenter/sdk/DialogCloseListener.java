/*
 * Click handler that only dismisses the dialog it was built with; no reconnect or other action
 * follows the click.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/**
 * 连接超时对话框“返回游戏”：关闭对话框
 */
public class DialogCloseListener implements View.OnClickListener {
    public final ConnectionDialogManager owner;
    public final AlertDialog dialog;

    public DialogCloseListener(ConnectionDialogManager owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
