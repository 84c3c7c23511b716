/*
 * A RecyclerView that decides on each gesture whether drags belong to itself or to its children,
 * and rescales fling speeds by screen density. dispatchTouchEvent measures each move from an
 * anchor point: mostly vertical moves can be swallowed, while horizontal moves past the paging
 * slop that the list can still scroll set canHorizontalSlide. onInterceptTouchEvent then returns
 * that flag to take over the gesture. tryCaptureMoveAction feeds a synthetic DOWN into normal
 * dispatch so the list's own touch handling restarts at the current point. UP, CANCEL or OUTSIDE
 * clears the flag.
 */
package com.garlevo.spendfunlife.RvInsteadVp;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevo.spendfunlife.utils.LUtil;

public class RecyclerPager extends RecyclerView {

    /**
     * Device paging slop in pixels; horizontal travel must exceed it before the pager claims a
     * drag.
     */
    private int pageTouchSlop = 0;
    /**
     * Anchor of the drag, set on DOWN and moved to the current point after each move judged
     * vertical or claimed horizontal, so deltas measure recent movement only.
     */
    float startX = 0;
    float startY = 0;
    boolean canHorizontalSlide = false;


    /**
     * Raw action last seen by onInterceptTouchEvent; while it equals ACTION_MOVE,
     * tryCaptureMoveAction does nothing and claimed horizontal moves go straight to normal
     * dispatch.
     */
    private int captureMoveAction = 0;
    /**
     * Counts tryCaptureMoveAction attempts since the last DOWN; only the second attempt fires, and
     * later ones pass 2, so at most one synthetic DOWN is sent per gesture.
     */
    private int captureMoveCounter = 0;
    public RecyclerPager(@NonNull Context context) {
        this(context,null);
    }

    public RecyclerPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RecyclerPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        pageTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        mDisplayMetrics = getResources().getDisplayMetrics();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // getAction is not masked, so only single-pointer codes match these cases; every other
        // action falls through to normal dispatch.
        final int action = e.getAction()  ;
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                startX = e.getX();
                startY = e.getY();
                canHorizontalSlide = false;
                captureMoveCounter = 0;

                LUtil.e("onTouchEvent_Pager","down startY="+startY+",startX="+ startX);
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = e.getX();
                float currentY = e.getY();
                float dX = currentX -startX;
                float dY = currentY -startY;


                //如果不容许横向滑动，但dy值大于dx 分配事件源


                if (!canHorizontalSlide&&Math.abs(dY) > Math.abs(dX)) {
                    // Re-anchor before the attempt so the next comparison uses only fresh
                    // movement.
                    startX = currentX;
                    startY = currentY;

                    // When the synthetic DOWN fires, the real MOVE is consumed here and never
                    // reaches children.
                    if (tryCaptureMoveAction(e)) {
                        canHorizontalSlide = false;
                        return true;
                    }

                }else{

                    //将允许滑动的距离设置为pageTouchSlop
                    if (Math.abs(dX)>pageTouchSlop){
                        //父View不能自身的话 吧滑动事件交给自身处理
                        boolean canUseScrollHorizontal = canScrollHorizontally((int) -dX);
                        // canScrollHorizontally takes a direction: a rightward drag (dX > 0) asks
                        // whether the list can scroll toward its start, so the claim is made only
                        // when there is content that way.
                        if (canUseScrollHorizontal) {
                            canHorizontalSlide = true;
                        }
                    }

                    LUtil.e("onTouchEvent_Pager","move dx="+dX+",dy="+dY
                            +",currentX="+currentX+",currentY="+ currentY+",canHorizontalSlide="+canHorizontalSlide);
                    // Once set, the flag holds until a new DOWN, an UP, CANCEL or OUTSIDE, or a
                    // fired synthetic DOWN clears it.
                    if (canHorizontalSlide){
                        startX = currentX;
                        startY = currentY;


                            // The intercept check last saw a MOVE, so the event goes down the
                            // normal path unchanged.
                            if (captureMoveAction == MotionEvent.ACTION_MOVE){
                                return super.dispatchTouchEvent(e);
                            }

                            if (tryCaptureMoveAction(e)) {
                                canHorizontalSlide = false;
                                return true;
                            }
                    }




                }



        }
        return super.dispatchTouchEvent(e);
    }


    /**
     * 在子View拦截事件前，提交一次down事件
     */
    private boolean tryCaptureMoveAction(MotionEvent e){
        // No restart is needed when the latest intercept check already saw a MOVE.
        if (captureMoveAction == MotionEvent.ACTION_MOVE){
            return false;
        }
         captureMoveCounter ++ ;
        if (captureMoveCounter!=2){
            return false;
        }
        // Copy of the current event with its action switched to DOWN, so the list sees a fresh
        // press at the current coordinates.
        MotionEvent eventDown = MotionEvent.obtain(e);
        eventDown.setAction(MotionEvent.ACTION_DOWN);
        LUtil.e("onTouchEvent_Pager","事件转换");
        // Sent through super so this class's own DOWN branch, which would reset the anchor and
        // counter, is skipped.
        super.dispatchTouchEvent(eventDown);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        super.onInterceptTouchEvent(e);
        // Stored unmasked for comparison in dispatchTouchEvent; the masked value below drives the
        // flag reset.
        captureMoveAction = e.getAction();
        int action = e.getActionMasked();
        switch (action){
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                canHorizontalSlide = false;
                break;

        }

        // Returning true once a horizontal drag is claimed makes this view take the rest of the
        // gesture from its children.
        if (canHorizontalSlide){
            return true;
        }else{
            return false;
        }
    }


    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // Marks all of dy as consumed in the caller's array before delegating.
        consumed[1] = dy;//最小滑动为dy ，所以无法fling

        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);

    }

    private final DisplayMetrics mDisplayMetrics;
    @Override
    public int getMinFlingVelocity() {
        // Example: a base minimum of 50 at density 3.0 becomes 150.
        return (int) (super.getMinFlingVelocity() * mDisplayMetrics.density);
    }

    @Override
    public int getMaxFlingVelocity() {
        return (int) (super.getMaxFlingVelocity() * mDisplayMetrics.density);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {

        // Only horizontal speed is reduced: 6000 px/s at scaledDensity 3.0 becomes 2000, while
        // vertical speed passes through unchanged.
        return super.fling((int) (velocityX / mDisplayMetrics.scaledDensity ), velocityY);
    }
}
