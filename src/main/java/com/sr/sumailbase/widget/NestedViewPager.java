package com.sr.sumailbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager placed inside scrolling parents: a horizontally scrollable child (a banner, a
 * horizontal list) keeps its own swipe instead of turning the page, as ViewPager's canScroll has it.
 */
public class NestedViewPager extends ViewPager {

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
