/*
 * Passes every scrim change to the superclass and reports only real changes to one listener.
 * mScrimsShown holds the last state seen and starts false, so the first report is always a show.
 */
package com.garlevo.spendfunlife.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/** CollapsingToolbarLayout that reports when its content scrim shows or hides. */
public class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public interface OnScrimsListener {
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }

    private OnScrimsListener mListener;
    private boolean mScrimsShown;

    public XCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        // The superclass runs on every call, repeated or not, before the listener is told.
        super.setScrimsShown(shown, animate);
        if (mScrimsShown != shown) {
            mScrimsShown = shown;
            if (mListener != null) {
                mListener.onScrimsStateChange(this, shown);
            }
        }
    }

    /**
     * One listener at a time; null stops the reports.
     */
    public void setOnScrimsListener(OnScrimsListener listener) {
        mListener = listener;
    }
}
