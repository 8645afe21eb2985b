/*
 * Creates two shared executors once at class load: a bounded pool for background work and a
 * single-thread scheduler. Both are final statics, so every caller shares the same threads.
 */
package app.device.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    public static final ExecutorService backgroundExecutor;
    public static final ScheduledExecutorService scheduledExecutor;

    static {
        int cores = Runtime.getRuntime().availableProcessors();
        // Four processors is the floor. On 2 cores the core size is 5 and the maximum 9; on 8
        // cores they are 9 and 17.
        int coreSize = Math.max(cores, 4) + 1;
        int maxoxSize = Math.max(cores, 4) * 2 + 1;
        ThreadFactory backgroundFactory = new ThreadFactory() {
            public final AtomicInteger counter = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                // Names are a decoded prefix plus a counter starting at 1. The priority is
                // NORM_PRIORITY + 2, that is 7.
                Thread t = new Thread(r, StringDecoder2.decode(new byte[]{}, 246) + counter.getAndIncrement());
                t.setPriority(Thread.NORM_PRIORITY + 2);
                return t;
            }
        };
        // The pool grows past core size only once 256 tasks are queued, and extra threads die
        // after one idle second. With the maximum reached and the queue full, DiscardPolicy drops
        // new tasks without any exception.
        backgroundExecutor = new ThreadPoolExecutor(coreSize, maxoxSize,
                1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(256),
                backgroundFactory, new ThreadPoolExecutor.DiscardPolicy());

        scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, StringDecoder.decode(new byte[]{}, 91));
                // The scheduler's one thread runs at the lowest priority, so delayed tasks may lag
                // behind busier threads.
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        });
    }
}
