// Stand-in for com.scwang.smartrefresh.layout (SmartRefreshLayout 1.x): a View used as the footer.
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class RefreshFooterWrapper extends RefreshInternalWrapper implements RefreshFooter {

    public RefreshFooterWrapper(View wrapped) {
        super(wrapped);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return mWrappedInternal instanceof RefreshFooter && ((RefreshFooter) mWrappedInternal).setNoMoreData(noMoreData);
    }
}
