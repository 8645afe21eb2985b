/*
 * Handles a received broadcast intent. When its action equals one of two decoded strings, it logs,
 * asks OneTrackUploader to schedule an upload with a reason code, and then requests an upload from
 * UploadScheduler. Any other action is ignored.
 */
package com.xiaomi.onetrack.database;

import android.content.Intent;

import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/*
* 收到匹配的广播后，按广播类型调度上传
* */
public class ConnectionChangeTask implements Runnable {
    public final NetworkMonitor dispatcher;
    public final Intent intent;

    public ConnectionChangeTask(NetworkMonitor dispatcher, Intent intent) {
        this.dispatcher = dispatcher;
        this.intent = intent;
    }

    @Override
    public void run() {
        final String string = intent.getAction();

        if (string.equals(StringDecoder.decode(new byte[]{}, 162)) || string.equals(StringDecoder2.decode(new byte[]{}, 205))) {
            Logger2.i(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 187));

            // The reason is 0 when the action equals this decoded string, and 2 for every other
            // matched action.
            int reason = string.equals(StringDecoder2.decode(new byte[]{}, 188)) ? 0 : 2;

            OneTrackUploader.getInstance().scheduleUpload(reason, false);
            UploadScheduler.getInstance().requestUpload();
        }
    }
}
