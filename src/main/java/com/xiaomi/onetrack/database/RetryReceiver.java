/*
 * Broadcast receiver that runs a StartRunnable inline, on the receiving thread, for each broadcast
 * that the handler's registered-flag check lets through.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
* 跳过注册时的粘性广播，之后每次广播重新开始上传
* */
public class RetryReceiver extends BroadcastReceiver {
    public final RetryHandler handler;

    public RetryReceiver(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The first broadcast that finds the flag false flips it to true and is dropped; every
        // later one finds true, so the swap fails and the upload starts.
        if (RetryHandler.getRegistered(handler).compareAndSet(false, true)) {
            return;
        }
        new StartRunnable(this).run();
    }
}
