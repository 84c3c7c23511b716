// Stand-in for com.toptechs.libaction (SingleCall): runs a pending action once all its
// checks pass; a failing check runs its doValid() and the action waits for the next doCall().
package com.toptechs.libaction.action;

import java.util.ArrayDeque;
import java.util.Deque;

public final class SingleCall {

    private static final SingleCall INSTANCE = new SingleCall();

    private Action mAction;
    private final Deque<Valid> mValids = new ArrayDeque<>();

    private SingleCall() {
    }

    public static SingleCall getInstance() {
        return INSTANCE;
    }

    /** Replaces any pending action and its checks. */
    public synchronized SingleCall addAction(Action action) {
        clear();
        mAction = action;
        return this;
    }

    public synchronized SingleCall addValid(Valid valid) {
        if (mAction != null && valid != null) {
            mValids.add(valid);
        }
        return this;
    }

    public void doCall() {
        Action action;
        synchronized (this) {
            if (mAction == null) {
                return;
            }
            while (!mValids.isEmpty()) {
                Valid valid = mValids.peek();
                if (!valid.check()) {
                    valid.doValid();
                    return;
                }
                mValids.poll();
            }
            action = mAction;
            mAction = null;
        }
        action.call();
    }

    public synchronized void clear() {
        mAction = null;
        mValids.clear();
    }
}
