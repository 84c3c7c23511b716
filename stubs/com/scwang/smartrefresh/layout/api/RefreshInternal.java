// Stand-in for com.scwang.smartrefresh.layout (SmartRefreshLayout 1.x): what a header or footer is told.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * In the library these methods are abstract, and there are more of them, such as getSpinnerStyle;
 * here they default to doing nothing.
 */
public interface RefreshInternal {

    View getView();

    /** Pulled by offset px; percent = offset / height (1 = the release point). */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {}

    default void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {}

    /** Refresh or load finished; returns how long (ms) to keep showing the finished state. */
    default int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }
}
