/*
 * RecyclerView with nested scrolling turned off, so inside a scrolling parent the drags and flings
 * are left to that parent.
 */
package com.garlevo.spendfunlife.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** Inner list of an order row: sized to its content and not scrolled on its own. */
public class ChildRecyclerView extends RecyclerView {

    public ChildRecyclerView(Context context) {
        this(context, null);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
