// Stand-in for com.scwang.smartrefresh.layout (SmartRefreshLayout 1.x): a load-more footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /** Returns true if the footer shows the "no more data" state itself. */
    default boolean setNoMoreData(boolean noMoreData) {
        // In the library this method is abstract; here a footer that does not implement it reports
        // false.
        return false;
    }
}
