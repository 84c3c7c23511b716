/*
 * Implements SmartRefreshLayout's RefreshFooter on the header's setUp and show helpers, mapping
 * load states to texts. mNoMoreData holds the "没有更多数据了" text in place. While it is set, state
 * changes and finish results leave the view alone, until setNoMoreData(false) restores the pull
 * text.
 */
package com.garlevo.spendfunlife.smartRefresh;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** Load-more footer: the header's look, with load texts and a "no more data" state. */
public class GarleVoRefreshFooter extends LinearLayout implements RefreshFooter {

    private boolean mNoMoreData;

    public GarleVoRefreshFooter(Context context) {
        super(context);
        // Builds the same spinner-and-text children as the header, so show can address them by
        // index.
        GarleVoRefreshHeader.setUp(this, "上拉加载更多");
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                GarleVoRefreshHeader.show(this, false, "上拉加载更多");
                break;
            case ReleaseToLoad:
                GarleVoRefreshHeader.show(this, false, "释放立即加载");
                break;
            case Loading:
                GarleVoRefreshHeader.show(this, true, "正在加载...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (!mNoMoreData) {
            GarleVoRefreshHeader.show(this, false, success ? "加载完成" : "加载失败");
        }
        // The layout waits 300 ms, with the result text shown, before hiding the footer.
        return 300;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only a real change updates the text; returning true tells the layout that this footer
        // handles the no-more-data state itself.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            GarleVoRefreshHeader.show(this, false, noMoreData ? "没有更多数据了" : "上拉加载更多");
        }
        return true;
    }
}
