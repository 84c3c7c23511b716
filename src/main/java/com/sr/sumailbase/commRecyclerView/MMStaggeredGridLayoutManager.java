/*
 * Passes span count and orientation unchanged to StaggeredGridLayoutManager; e.g. (2, VERTICAL)
 * gives two vertical columns.
 */
package com.sr.sumailbase.commRecyclerView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The app's staggered grid (the home feed's two columns).
 */
public class MMStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MMStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
