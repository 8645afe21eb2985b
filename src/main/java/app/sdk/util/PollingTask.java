package app.sdk.util;

import java.util.concurrent.ScheduledFuture;

/** Runs on a schedule until a stop is asked for; then it cancels its schedule and tells its listener once. */
public class PollingTask implements Runnable {
    public volatile boolean stopRequested;
    public ScheduledFuture<?> future;
    public OnFinishListener listener;
    public boolean finished;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    @Override
    public synchronized void run() {
        if (!stopRequested || finished) {
            return;
        }
        finished = true;
        if (future != null) {
            future.cancel(false);
        }
        if (listener != null) {
            listener.onFinished();
        }
    }
}
