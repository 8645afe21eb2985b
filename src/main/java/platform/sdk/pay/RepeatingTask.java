package platform.sdk.pay;

import java.util.concurrent.ScheduledFuture;

/** The signed-in session's clock: counts the seconds it runs until stopped. */
public class RepeatingTask implements Runnable {
    public ScheduledFuture<?> future;
    public volatile int ticks;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void stop(boolean interrupt) {
        if (future != null) {
            future.cancel(interrupt);
        }
    }

    @Override
    public void run() {
        ticks++;
    }
}
