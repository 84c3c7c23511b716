// Stand-in for com.toptechs.libaction (SingleCall): a precondition of an action.
package com.toptechs.libaction.action;

public interface Valid {
    /** Whether the precondition holds. */
    boolean check();

    /** Starts whatever makes it hold (e.g. opening login). */
    void doValid();
}
