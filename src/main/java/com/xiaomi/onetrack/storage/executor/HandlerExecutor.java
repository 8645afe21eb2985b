/*
 * Runs tasks one at a time on a single background HandlerThread that is created lazily on first
 * use and then shared by every caller in the process.
 */
package com.xiaomi.onetrack.storage.executor;

import android.os.Handler;
import android.os.HandlerThread;

import app.strings.StringDecoder2;

/**
 * 基于HandlerThread的Executor
 */
public class HandlerExecutor {
    private static String handlerThreadName = StringDecoder2.decode(new byte[]{}, 185);
    private static final String logTag = StringDecoder2.decode(new byte[]{}, 201);
    private static Handler handler;

    /**
     * The second null check inside the lock keeps concurrent first calls from starting two
     * threads.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (HandlerExecutor.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(handlerThreadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void execute(Runnable runnable) {
        ensureHandler();
        // Posted runnables run in posting order on that one thread, so a slow task delays all
        // later ones.
        handler.post(runnable);
    }
}
