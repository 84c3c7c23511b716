/*
 * Builds one executor lazily for the whole process. getInstance uses double-checked locking on the
 * volatile field so that a single pool is made.
 */
package com.sr.sumailbase.manger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for background work; idle threads end after 30 seconds.
 */
public final class ThreadPoolManager {

    private static volatile ThreadPoolManager sInstance;

    private final ExecutorService mExecutor;

    private ThreadPoolManager() {
        // Processors + 1 threads, e.g. 9 on 8 cores. With an unbounded queue the pool never grows
        // past this, and further tasks wait.
        int size = Runtime.getRuntime().availableProcessors() + 1;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        // Core threads also end after 30 s idle, so an unused pool holds none.
        executor.allowCoreThreadTimeOut(true);
        mExecutor = executor;
    }

    public static ThreadPoolManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPoolManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolManager();
                }
            }
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
