// Stand-in for com.toptechs.libaction (SingleCall): the work to run once every check passes.
package com.toptechs.libaction.action;

public interface Action {
    void call();
}
