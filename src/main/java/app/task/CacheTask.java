package app.task;

// A unit of cache work run on the background executor.
public abstract class CacheTask implements Runnable {
    @Override
    public void run() {
        runTask();
    }

    public void runTask() {
    }
}
