/*
 * Uses one main-thread Handler and a FIFO queue. enqueue and finish both hop to the main thread,
 * so mQueue and mCurrent are only touched there. While a task runs, a timeout callback that calls
 * finish itself is pending.
 */
package com.garlevo.spendfunlife.queueTask;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

/**
 * Runs queued tasks one at a time on the main thread: the next one starts when the current one
 * calls {@link #finish()}, or after {@link #TIMEOUT} ms if it never does (e.g. its request failed).
 */
public final class TinySyncExecutor {
    private static final long TIMEOUT = 10_000;
    private static final TinySyncExecutor INSTANCE = new TinySyncExecutor();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<BaseSyncTask> mQueue = new ArrayDeque<>();
    private final Runnable mTimeout = this::finish;
    private BaseSyncTask mCurrent;

    private TinySyncExecutor() {}

    public static TinySyncExecutor getInstance() {
        return INSTANCE;
    }

    public void enqueue(BaseSyncTask task) {
        runOnMain(() -> {
            mQueue.add(task);
            if (mCurrent == null) {
                next();
            }
        });
    }

    /** The current task is done: start the next one. */
    public void finish() {
        runOnMain(() -> {
            // Cancels the pending timeout so an old one cannot end the next task early.
            mHandler.removeCallbacks(mTimeout);
            mCurrent = null;
            next();
        });
    }

    private void next() {
        mCurrent = mQueue.poll();
        if (mCurrent != null) {
            // The timer starts before doTask, so a task that calls finish synchronously cancels it
            // right away.
            mHandler.postDelayed(mTimeout, TIMEOUT);
            mCurrent.doTask();
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}
