/*
 * Runnable that registers receivers for the stored context through the static
 * ReceiverManager.register, so registration can be posted to another thread.
 */
package com.xiaomi.onetrack.context;

import android.content.Context;

public class InitTask implements Runnable {
    public final ReceiverManager manager;
    public final Context context;

    public InitTask(ReceiverManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverManager.register(context);
    }
}
