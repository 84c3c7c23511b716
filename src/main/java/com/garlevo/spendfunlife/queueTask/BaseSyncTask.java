/*
 * Subclasses start their work in doTask, which the executor calls on the main thread.
 */
package com.garlevo.spendfunlife.queueTask;

/**
 * A task of {@link TinySyncExecutor}: doTask() starts the work, and the work calls
 * TinySyncExecutor.getInstance().finish() when it is done.
 */
public abstract class BaseSyncTask {
    public abstract void doTask();
}
