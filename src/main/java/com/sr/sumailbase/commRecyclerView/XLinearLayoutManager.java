/*
 * Only passes the context on; LinearLayoutManager's one-argument constructor gives a vertical,
 * non-reversed list.
 */
package com.sr.sumailbase.commRecyclerView;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The app's vertical linear layout manager (orientation can be changed with setOrientation).
 */
public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }
}
