/*
 * Turns the app bar's continuous scroll offset into three states and calls onStateChanged only
 * when the state differs from the last one reported.
 */
package com.garlevo.spendfunlife.widget;

import com.google.android.material.appbar.AppBarLayout;

/** Reports when an AppBarLayout becomes expanded, collapsed or sits in between. */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State { EXPANDED, COLLAPSED, IDLE }

    /**
     * Starts as IDLE, so a first offset that lands between the ends produces no callback.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        State state;
        // Offset is 0 when the bar is fully shown and grows negative as it scrolls away.
        if (offset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        // A drag through many in-between offsets fires once on entering IDLE, not once per offset.
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state, offset);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int offset);
}
