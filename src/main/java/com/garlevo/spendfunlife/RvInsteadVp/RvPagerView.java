/*
 * Horizontal, page-snapping RecyclerView that mirrors its scroll position to a MagicIndicator and
 * to a page-selected listener, with the same per-gesture touch arbitration and fling scaling as
 * RecyclerPager. The constructor installs a horizontal LinearLayoutManager and a PagerSnapHelper
 * and reads the screen width, which both page calculations treat as the page width. A scroll
 * listener is registered only through one of the bind overloads; each keeps its own running sum of
 * horizontal deltas and divides it by the screen width to get the page index. setCurrentPosition
 * smooth-scrolls and updates the indicator straight away.
 */
package com.garlevo.spendfunlife.RvInsteadVp;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevo.spendfunlife.utils.DisPlayUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RvPagerView extends RecyclerView {

    private int pageTouchSlop = 0;
    float startX = 0;
    float startY = 0;
    boolean canHorizontalSlide = false;


    private int captureMoveAction = 0;
    private int captureMoveCounter = 0;
    public RvPagerView(@NonNull Context context) {
        this(context,null);
    }

    public RvPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RvPagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        pageTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        mDisplayMetrics = getResources().getDisplayMetrics();


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // A horizontal layout plus PagerSnapHelper makes each drag or fling settle with one item
        // snapped into place.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);

        // Reads the screen width used as the page width.
        init(context);

    }




    /**
     * Running total of dx since bind() registered its listener; it starts at 0, so the index is
     * right only if binding happens with the list at its start.
     */
    private int transX;
    private int screenW;
    private void init(Context context) {

        screenW = DisPlayUtils.getScreenWidth(context);

    }
    public  void setCurrentPosition(int position){
        // The indicator gets the target at once, before the scroll ends, and only if
        // bind(MagicIndicator) has set it.
        smoothScrollToPosition(position);
        if(mMagicIndicator != null )mMagicIndicator.onPageSelected(position);

    }
    public  void  bind(){
      // Each call adds another listener, and every one of them adds to the same transX.
      addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // Example: screenW 1080 with transX 2160 gives page 2; a partial 1500
                    // truncates to page 1.
                    int currentPosition = transX/screenW;
                    if (pageScollListener!=null){
                        pageScollListener.onPageSelected(currentPosition);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                transX += dx;
            }
        });

    }
    /**
     * Set only by bind(MagicIndicator); it stays null otherwise, and setCurrentPosition then skips
     * the indicator.
     */
    private MagicIndicator mMagicIndicator;

    /**
     * Written by onScrolled and read when the scroll goes idle, to tell whether the list stopped
     * exactly on a page boundary.
     */
    float positionOffset;
    int positionOffsetPixels;
    private int offset;
    /**
     * Scroll state changes pass straight to the indicator, each scroll step reports page and
     * fraction, and going idle on an exact boundary selects that page for both the indicator and
     * the listener.
     */
    public  void  bind(MagicIndicator magicIndicator){
        this.mMagicIndicator = magicIndicator;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                magicIndicator.onPageScrollStateChanged(newState);
                // positionOffset is 0 only when the last step ended exactly on a page edge; idle
                // anywhere else reports nothing.
                if(newState == RecyclerView.SCROLL_STATE_IDLE&&positionOffset==0f){
                    int currentPosition = offset/screenW;

                    magicIndicator.onPageSelected(currentPosition);
                    magicIndicator.onPageScrolled(currentPosition, 0, 0);
                    if (pageScollListener!=null){
                        pageScollListener.onPageSelected(currentPosition);
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: screenW 1080 and offset 1620 give offsetInPage 540, position 1 and
                // positionOffset 0.5; at offset 2160 it becomes position 2 and 0.0.
                offset += dx;
                int offsetInPage = offset % screenW;
                int position = offset / screenW;
                positionOffset = offsetInPage / (float)screenW;
                 positionOffsetPixels = offsetInPage;

                // Reports the page index, the fraction toward the next page and the pixel
                // remainder.
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels ==screenW?0:positionOffsetPixels);

            }
        });


    }

    /**
     * Receives the settled page index from either bind overload.
     */
    public  interface PageScollListener{
        public void onPageSelected(int position);
    }
    private PageScollListener pageScollListener;
    public void setPageScollListener(PageScollListener pageScollListener) {
        this.pageScollListener = pageScollListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Same arbitration as RecyclerPager: the action is unmasked, and DOWN resets the anchor,
        // the flag and the counter.
        final int action = e.getAction()  ;
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                startX = e.getX();
                startY = e.getY();
                canHorizontalSlide = false;
                captureMoveCounter = 0;


                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = e.getX();
                float currentY = e.getY();
                float dX = currentX -startX;
                float dY = currentY -startY;


                //如果不容许横向滑动，但dy值大于dx 分配事件源


                if (!canHorizontalSlide&&Math.abs(dY) > Math.abs(dX)) {
                    // A vertical-leaning move with no horizontal claim re-anchors, and the second
                    // such attempt after a DOWN swallows this move once the synthetic DOWN has
                    // been fed in.
                    startX = currentX;
                    startY = currentY;

                    if (tryCaptureMoveAction(e)) {
                        canHorizontalSlide = false;
                        return true;
                    }

                }else{

                    //将允许滑动的距离设置为pageTouchSlop
                    if (Math.abs(dX)>pageTouchSlop){
                        //父View不能自身的话 吧滑动事件交给自身处理
                        boolean canUseScrollHorizontal = canScrollHorizontally((int) -dX);
                        // Claimed only if the list can scroll opposite to the drag, so a rightward
                        // drag on the first page is left to the children.
                        if (canUseScrollHorizontal) {
                            canHorizontalSlide = true;
                        }
                    }


                    if (canHorizontalSlide){
                        startX = currentX;
                        startY = currentY;


                        // While intercept checks still see MOVE, claimed moves take the normal
                        // dispatch path.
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
        if (captureMoveAction == MotionEvent.ACTION_MOVE){
            return false;
        }
        // The counter climbs past 2 after firing, so no more than one synthetic DOWN is sent per
        // gesture.
        captureMoveCounter ++ ;
        if (captureMoveCounter!=2){
            return false;
        }
        MotionEvent eventDown = MotionEvent.obtain(e);
        eventDown.setAction(MotionEvent.ACTION_DOWN);

        // Going through super skips this class's DOWN branch, which would reset the anchor and
        // counter.
        super.dispatchTouchEvent(eventDown);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        super.onInterceptTouchEvent(e);
        // Kept raw so dispatchTouchEvent can compare it with ACTION_MOVE.
        captureMoveAction = e.getAction();
        int action = e.getActionMasked();
        switch (action){
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                canHorizontalSlide = false;
                break;

        }

        // Intercepting once a horizontal drag is claimed hands the rest of the stream to this
        // list.
        if (canHorizontalSlide){
            return true;
        }else{
            return false;
        }
    }


    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // Reports all of dy as consumed in the caller's array before delegating.
        consumed[1] = dy;//最小滑动为dy ，所以无法fling

        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);

    }

    private final DisplayMetrics mDisplayMetrics;
    @Override
    public int getMinFlingVelocity() {
        // Example: a base of 50 at density 2.75 gives 137.5, truncated to 137.
        return (int) (super.getMinFlingVelocity() * mDisplayMetrics.density);
    }

    @Override
    public int getMaxFlingVelocity() {
        return (int) (super.getMaxFlingVelocity() * mDisplayMetrics.density);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {

        // Example: horizontal velocity 4000 at scaledDensity 2.0 becomes 2000; vertical velocity
        // is left as it is.
        return super.fling((int) (velocityX / mDisplayMetrics.scaledDensity ), velocityY);
    }
}
