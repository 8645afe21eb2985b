/*
 * Click handler that reports exit code 10000 to the listener stored by miAppExit, and does nothing
 * if none was stored.
 */
package com.xiaomi.gamecenter.sdk;

import android.view.View;

/**
 * 退出对话框“继续游戏”按钮
 */
public class ExitDialogSecondButtonListener implements View.OnClickListener {
    public final ExitDialogTask task;

    public ExitDialogSecondButtonListener(ExitDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        OnExitListner listener = task.commplatform.getExitListener();
        if (listener != null) {
            listener.onExit(10000);
        }
    }
}
