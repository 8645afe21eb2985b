/*
 * Holds one Handler bound to the main looper. post queues work on the main thread, and postDelayed
 * and runDelayed are the same delayed post.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

// Posts work to the main thread.
public final class MainThread {
    /**
     * Created when the class loads. Looper.getMainLooper works from any thread, so the first use
     * may come from a background thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static Handler getInstance() {
        return handler;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
