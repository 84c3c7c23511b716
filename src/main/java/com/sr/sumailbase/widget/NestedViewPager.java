/*
 * Changes nothing but the off-screen page limit; swiping and intercepting are the superclass's
 * own.
 */
package com.sr.sumailbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager placed inside scrolling parents: a horizontally scrollable child (a banner, a
 * horizontal list) keeps its own swipe instead of turning the page, as ViewPager's canScroll has it.
 * Every page keeps its view, so a page shown again still holds what it was given.
 */
public class NestedViewPager extends ViewPager {

    /**
     * Delegates to the two-argument form with no attributes, so both paths set the page limit.
     */
    public NestedViewPager(Context context) {
        this(context, null);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // each page stays in reach: the list pages set their adapter on their first view only
        setOffscreenPageLimit(Integer.MAX_VALUE / 2);
    }
}
