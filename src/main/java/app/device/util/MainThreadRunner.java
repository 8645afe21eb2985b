/*
 * Runs a task on the main thread, directly when the caller is already on it, otherwise by posting
 * it to the handler from SdkContext.
 */
package app.device.util;

import device.identity.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainThreadRunner {

    /**
     * A cached pool creates threads on demand and reuses idle ones.
     */
    public static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    // These executors are created at class load but not kept.
    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnMainThread(Runnable runnable) {
        // A null task is ignored silently.
        if (runnable == null) return;

        if (DeviceInfo.isMainThread()) runnable.run();
        else SdkContext.getMainHandler().post(runnable);
    }
}
