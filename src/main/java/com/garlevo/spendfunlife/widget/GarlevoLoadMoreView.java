/*
 * Points the list library's load-more footer at the view_load_more layout. It names the child view
 * shown for each state: loading, failed and no more data. The base class decides which child is
 * visible.
 */
package com.garlevo.spendfunlife.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.garlevo.spendfunlife.R;

/** List footer of the paged lists: loading / failed (tap to retry) / no more data. */
public class GarlevoLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.lm_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.lm_load_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.lm_load_end;
    }
}
