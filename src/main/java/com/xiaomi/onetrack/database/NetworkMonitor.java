/*
 * Broadcast receiver that does no work in onReceive itself: it wraps itself and the received
 * intent in a ConnectionChangeTask and hands that to HandlerExecutor.execute.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.storage.executor.HandlerExecutor;

/*
* 网络变化时调度上传
* */
public class NetworkMonitor extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HandlerExecutor.execute(new ConnectionChangeTask(this, intent));
    }
}
