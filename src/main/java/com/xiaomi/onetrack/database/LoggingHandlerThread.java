/*
 * Queues tasks onto one lazily created background HandlerThread, where they run in post order. It
 * writes a debug log line with the calling thread's id on each post and when the thread is first
 * created.
 */
package com.xiaomi.onetrack.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class LoggingHandlerThread {
    private static String threadName = StringDecoder.decode(new byte[]{}, 83);
    private static Handler handler;
    private static final String tag = StringDecoder2.decode(new byte[]{}, 68);

    /**
     * Public, so callers may start the thread before the first post. The inner null check stops
     * two racing callers from each starting a thread.
     */
    public static void ensureHandler() {
        if (handler == null) {
            synchronized (LoggingHandlerThread.class) {
                if (handler == null) {
                    Log.d(StringDecoder2.decode(new byte[]{}, 6),
                            StringDecoder2.decode(new byte[]{}, 197) + Thread.currentThread().getId());
                    HandlerThread ht = new HandlerThread(threadName);
                    ht.start();
                    handler = new Handler(ht.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable){
        Log.d(StringDecoder.decode(new byte[]{}, 28),
                StringDecoder2.decode(new byte[]{}, 212) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(runnable);
    }
}
