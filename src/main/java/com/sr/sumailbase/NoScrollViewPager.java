/*
 * Overrides both touch entry points to return false and forces setCurrentItem(int) to skip the
 * smooth scroll; the pages themselves are left as they are.
 */
package com.sr.sumailbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that ignores swipes: pages change only through setCurrentItem, without animation,
 * and every page keeps its view.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // no page is swiped to: each stays in reach, so a page shown again keeps its view
        setOffscreenPageLimit(Integer.MAX_VALUE / 2);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // false here and in onInterceptTouchEvent leaves touches to the pages' own views, which
        // still get taps and scrolls.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only the one-argument form is changed; setCurrentItem(item, true) still animates.
        super.setCurrentItem(item, false);
    }
}
