/*
 * Runs the start-up work for a retry receiver's handler: it first dispatches initialization, then,
 * if the network is connected, queues uploads for kinds 0, 1 and 2 at their configured intervals.
 * Any exception is caught and logged.
 */
package com.xiaomi.onetrack.database;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

public class StartRunnable implements Runnable {
    public final RetryReceiver handler;

    public StartRunnable(RetryReceiver handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.handler.dispatchInit();
        try {
            boolean isNetworkAvailable = NetworkUtils.isNetworkConnected();
            Logger.log(StringDecoder.decode(new byte[]{68, 72, 119, 81, 102, 120, 53, 54, 76, 107, 99, 113, 84, 122, 48, 61, 10}, 89), StringDecoder2.decode(new byte[]{}, 148) + isNetworkAvailable);
            if (isNetworkAvailable) {
                // Unlike scheduleMessage, this does not check for a pending backoff retry.
                for (int msg : new int[]{0, 1, 2}) {
                    int delayTime = OneTrackConfig.getUploadInterval(msg);
                    // An upload already queued for a kind keeps its own timing.
                    if (!handler.handler.hasMessages(msg)) {
                        handler.handler.sendEmptyMessageDelayed(msg, delayTime);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 145) + e);
        }
    }
}
