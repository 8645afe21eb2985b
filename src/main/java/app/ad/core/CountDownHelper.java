package app.ad.core;

import android.os.Handler;
import android.os.Looper;

// Runs a task on the main thread after a delay, then again every interval until cancelled.
public class CountDownHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public void start(long delayMillis, final long intervalMillis, final Runnable task) {
        cancel();
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                handler.postDelayed(this, intervalMillis);
            }
        };
        handler.postDelayed(tick, delayMillis);
    }

    public void cancel() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
