/*
 * Receives the broadcast the scheduler registers it for and clears every pending message and
 * callback on the scheduler's upload handler, so queued uploads do not run unless scheduled again.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UploadReceiver extends BroadcastReceiver {
    private final UploadScheduler scheduler;

    public UploadReceiver(UploadScheduler uploadScheduler) {
        this.scheduler = uploadScheduler;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        UploadScheduler.getHandler(this.scheduler).cancelAll();
    }
}
