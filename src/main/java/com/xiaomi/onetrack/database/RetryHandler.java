/*
 * Uploads queued events on a looper thread, keyed by message code, and retries failed uploads with
 * a doubling delay. handleMessage checks the configuration gates, then either runs the backoff
 * retry (what == BASE_DELAY) or uploads the kind named by msg.what. A failed upload queues a
 * single retry message, and while one is pending scheduleMessage schedules nothing new. retryDelay
 * is shared between handleMessage and backoffRetry, both on this handler's thread. The constructor
 * registers a network broadcast receiver whose callbacks run on this handler.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.storage.executor.HandlerExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final String TAG = null;
    private static final int LONG_DELAY = 20 * 60 * 1000;
    private static final int MEDIUM_DELAY = 15 * 1000;
    private static final int SHORT_DELAY = 5 * 1000;
    private final int DEFAULT_DELAY = 10 * 1000;
    /**
     * BASE_DELAY (1000) is also the message code of the backoff retry, so upload kinds must not
     * use the value 1000.
     */
    private final int BASE_DELAY = 1 * 1000;
    /**
     * Upper bound for retryDelay, 20 minutes (1,200,000 ms).
     */
    private final int MAX_DELAY = LONG_DELAY;
    private AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Starts at 10,000 ms, doubles after each failed retry and returns to 10,000 ms after a
     * successful one.
     */
    private int retryDelay = DEFAULT_DELAY;
    private BroadcastReceiver networkReceiver;

    public RetryHandler(Looper loop) {
        super(loop);
        networkReceiver = new RetryReceiver(this);
        // If there is no application context, no receiver is registered and retries rely only on
        // queued messages.
        registerReceiver(AppContext.getContext());
    }

    // Gives other classes of the package access to the registration flag
    public static AtomicBoolean getRegistered(RetryHandler handler) {
        return handler.registered;
    }

    /**
     * Retries the upload of kind 2 and, on failure, schedules the next retry at twice the previous
     * delay.
     */
    private void backoffRetry() {
        boolean result = OneTrackUploader.getInstance().uploadEvents(2);
        if (!result) {
            removeMessages(BASE_DELAY);
            // From 10,000 ms the delays run 20, 40, 80, 160, 320, 640 s; the next doubling gives
            // 1,280,000 ms, which is capped to 1,200,000.
            retryDelay = retryDelay * 2;
            if (retryDelay > MAX_DELAY) {
                retryDelay = MAX_DELAY;
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 113) + retryDelay);
            sendEmptyMessageDelayed(BASE_DELAY, retryDelay);
        } else {
            // if uploading successfully, reset retry delay
            retryDelay = DEFAULT_DELAY;
            Logger.log(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 94));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // When any gate fails the message is dropped without uploading and without scheduling a
        // retry.
        if (!OneTrackConfig.isConfigValid() || !OneTrackConfig.isNetworkAllowed() || OneTrackConfig.getEnabled()) {
            Logger.log(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 247) + OneTrackConfig.isConfigValid() + StringDecoder2.decode(new byte[]{}, 96) + OneTrackConfig.isNetworkAllowed() + StringDecoder.decode(new byte[]{}, 149) + OneTrackConfig.getEnabled());
            return;
        }
        if (msg.what == BASE_DELAY) {
            backoffRetry();
            return;
        }
        // Any code other than BASE_DELAY is passed to the uploader as the kind of event batch.
        boolean result = OneTrackUploader.getInstance().uploadEvents(msg.what);
        Logger.log(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 151) + result + StringDecoder.decode(new byte[]{}, 47) + msg.what);
        if (!result) {
            // schedule a backoff retry unless one is already pending
            Logger.log(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 175));
            // At most one retry is queued at a time, so failures of several kinds share one
            // backoff chain.
            if (!hasMessages(BASE_DELAY)) {
                sendEmptyMessageDelayed(BASE_DELAY, retryDelay);
                Logger.log(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 173) + retryDelay);
            }
        }
    }

    public void scheduleMessage(int msg, boolean removePrevious) {
        // While a retry is pending, scheduling requests are ignored rather than queued.
        if (hasMessages(BASE_DELAY)) {
            Logger.log(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 74) + msg);
            return;
        }
        if (removePrevious) {
            removeMessages(msg);
        }
        if (!hasMessages(msg)) {
            // With removePrevious the upload runs at once; otherwise it waits the configured
            // interval for that kind, and an already pending message of that kind is kept.
            long delayTime = removePrevious ? 0 : OneTrackConfig.getUploadInterval(msg);
            Logger.log(StringDecoder.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 35) + msg + StringDecoder2.decode(new byte[]{}, 177) + delayTime);
            sendDelayed(msg, delayTime);
        }
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(StringDecoder2.decode(new byte[]{}, 249));
            // Passing this handler as the scheduler makes the receiver run on this handler's
            // looper; a registration failure is only logged.
            context.registerReceiver(networkReceiver, networkFilter, null, this);
        } catch (Exception e) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 49) + e);
        }
    }

    private void sendDelayed(int msg, long delayTime) {
        // Ensures only one pending message per code.
        removeMessages(msg);
        Logger.log(StringDecoder.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 20) + msg + StringDecoder.decode(new byte[]{}, 229) + delayTime);
        sendEmptyMessageDelayed(msg, delayTime);
    }

    public void dispatchInit() {
        // Runs the init task on the shared executor instead of on the caller's thread.
        HandlerExecutor.execute(new InitTask(this));
    }

}
