/*
 * A shared holder of one cached thread pool for background work. The pool creates threads as
 * needed and reuses idle ones, and callers submit work to it directly.
 */
package com.xiaomi.gamecenter.sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final ExecutorService background = Executors.newCachedThreadPool();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public ExecutorService getBackgroundExecutor() {
        return background;
    }
}
