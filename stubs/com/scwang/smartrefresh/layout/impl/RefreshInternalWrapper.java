// Stand-in for com.scwang.smartrefresh.layout (SmartRefreshLayout 1.x): wraps a plain View as a header
// or footer; if the View itself implements RefreshInternal, every call is passed on to it.
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class RefreshInternalWrapper implements RefreshInternal {

    protected final View mWrappedView;
    protected final RefreshInternal mWrappedInternal;

    protected RefreshInternalWrapper(View wrapped) {
        mWrappedView = wrapped;
        mWrappedInternal = wrapped instanceof RefreshInternal ? (RefreshInternal) wrapped : null;
    }

    @Override
    public View getView() {
        return mWrappedView;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (mWrappedInternal != null) {
            mWrappedInternal.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (mWrappedInternal != null) {
            mWrappedInternal.onStateChanged(layout, oldState, newState);
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return mWrappedInternal != null ? mWrappedInternal.onFinish(layout, success) : 0;
    }
}
