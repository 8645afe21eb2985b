/*
 * A single cached thread pool is created when the class loads, and getInstance, instance, execute
 * and post all reach that pool. It starts threads as needed and reuses idle ones, so tasks run
 * with no ordering between them.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The shared background executor.
public final class TaskExecutor {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static ExecutorService getInstance() {
        return executor;
    }

    public static ExecutorService instance() {
        return executor;
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
