// Stand-in for com.scwang.smartrefresh.layout (SmartRefreshLayout 1.x): the layout's states.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library enum has more states, such as PullDownCanceled and RefreshReleased, and more flags.
 */
public enum RefreshState {
    None(0), PullDownToRefresh(1), ReleaseToRefresh(1), Refreshing(1), RefreshFinish(1),
    PullUpToLoad(2), ReleaseToLoad(2), Loading(2), LoadFinish(2);

    public final boolean isHeader;
    public final boolean isFooter;

    RefreshState(int role) {
        isHeader = role == 1;
        isFooter = role == 2;
    }
}
