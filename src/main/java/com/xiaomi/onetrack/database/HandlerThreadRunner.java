/*
 * Runs posted tasks one after another on a single lazily started background HandlerThread that all
 * callers share.
 */
package com.xiaomi.onetrack.database;

import android.os.Handler;
import android.os.HandlerThread;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class HandlerThreadRunner {
    private static Handler handler;
    private static String threadName = StringDecoder2.decode(new byte[]{}, 31);
    private static final String tag = StringDecoder.decode(new byte[]{}, 67);

    /**
     * Double-checked locking lets only the first caller create and start the thread. getLooper
     * waits until the started thread has its looper.
     */
    private static void ensureHandler(){
        if (handler == null) {
            synchronized (HandlerThreadRunner.class) {
                if (handler == null) {
                    HandlerThread ht = new HandlerThread(threadName);
                    ht.start();
                    handler = new Handler(ht.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }

}
