/*
 * Horizontal DiscreteScrollView that decides per gesture whether its parent may intercept touches.
 * It blocks the parent on touch down and lets it take over only once the finger moves clearly
 * vertically.
 */
package com.garlevo.spendfunlife.HorizontalRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

/**
 * 可以用于横向轮播图，也可以用于列表嵌套滚动事件冲突解决
 */
public class GarleVoRecyclerView extends DiscreteScrollView {
    /**
     * Touch-down coordinates, truncated to int, used as the origin for every move check in the
     * same gesture.
     */
    int downY, downX;
    private int mTouchSlop;

    public GarleVoRecyclerView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public GarleVoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                int x = (int) event.getX();
                // With a slop of 8: dy 20 and dx 10 give 20 > 8 and 10 < 16, so the parent may
                // intercept. With dy 20 and dx 20 the second test fails and the view keeps the
                // gesture.
                if (Math.abs(y - downY) > mTouchSlop && Math.abs(x - downX) < mTouchSlop * 2) {// 纵向滑动交给父布局处理
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Other actions change nothing here; every event still reaches the base scroll view.
        return super.onTouchEvent(event);
    }
}
