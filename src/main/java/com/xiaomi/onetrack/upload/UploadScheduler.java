/*
 * Runs event uploads on a dedicated background thread through a process-wide singleton.
 * getInstance lazily builds the one instance, whose constructor starts a HandlerThread, binds an
 * UploadHandler to its looper and registers an UploadReceiver with the application context.
 * requestUpload asks the handler for message 0, which is posted after the configured interval
 * unless one is already pending. When it fires, handleMessage calls UploadTask.uploadAll.
 * MSG_UPLOAD instead checks connectivity and, if connected, schedules message 0 one second out,
 * while the receiver can drop every pending message.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class UploadScheduler {
    private static final String TAG = null;
    private static final int MSG_UPLOAD = 10;
    /**
     * volatile is required for the double-checked locking in getInstance so other threads never
     * see a partly constructed instance.
     */
    private static volatile UploadScheduler instance;
    private UploadHandler handler;
    private BroadcastReceiver receiver = new UploadReceiver(this);

    public static final class UploadHandler extends Handler {
        public UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Logger.log(StringDecoder2.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 1) + message.what);
            // This message only checks the network and then schedules the actual upload
            if (message.what == UploadScheduler.MSG_UPLOAD) {
                boolean isConnected = NetworkUtils.isNetworkConnected();
                Logger.log(StringDecoder2.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 27) + isConnected);
                if (isConnected) {
                    // Replaces any pending message 0 with one due in 1000 ms; since 0 is not
                    // MSG_UPLOAD, it takes the uploadAll path.
                    scheduleDelayed(0, 1000L);
                }
                return;
            }
            // Every other what, including the 0 from requestUpload, uploads synchronously on the
            // handler thread, so this handler's uploads run one at a time.
            UploadTask.uploadAll();
        }

        public void cancelAll() {
            removeCallbacksAndMessages(null);
        }

        public void scheduleUpload(int i) {
            // If a message of this what is already waiting, the request is only logged, so
            // repeated calls do not push the upload further back.
            if (!hasMessages(i)) {
                long uploadInterval = OneTrackConfig.getUploadInterval(i);
                Logger.log(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 210) + i + StringDecoder2.decode(new byte[]{}, 167) + uploadInterval);
                scheduleDelayed(i, uploadInterval);
                return;
            }
            Logger.log(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 215) + i);
        }

        private void scheduleDelayed(int i, long j) {
            // Removing first keeps at most one pending message per what.
            removeMessages(i);
            Logger.log(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 62) + i + StringDecoder2.decode(new byte[]{}, 68) + j);
            sendEmptyMessageDelayed(i, j);
        }
    }

    public static UploadHandler getHandler(UploadScheduler uploadScheduler) {
        return uploadScheduler.handler;
    }

    private UploadScheduler() {
        HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 92));
        handlerThread.start();
        // getLooper waits until the thread's looper exists, so handler messages run on that
        // background thread.
        this.handler = new UploadHandler(handlerThread.getLooper());
        registerReceiver(AppContext.getContext());
    }

    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    public void requestUpload() {
        this.handler.scheduleUpload(0);
    }

    private void registerReceiver(Context context) {
        // With no context, no receiver is registered and cancellation broadcasts are not received.
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 153));
            context.registerReceiver(this.receiver, intentFilter);
        } catch (Exception e) {
            // Registration failures are only logged; scheduling still works without the receiver.
            Logger.log(StringDecoder.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 142) + e);
        }
    }
}
