/*
 * Stacks every child at the top-left corner inside the padding, offset only by its own margins, so
 * children overlap as in a frame. onMeasure sizes the group to the largest child plus its margins
 * and padding, and onLayout then places each child at its measured size. Both passes cast each
 * child's params to MarginLayoutParams, and the layout-params overrides at the end make sure every
 * child added here carries that type.
 */
package com.garlevo.spendfunlife.imageAndvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SimpleLayout extends ViewGroup {


    public SimpleLayout(Context context) {
        super(context);
    }

    public SimpleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    public SimpleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;//宽
        int maxHeight = 0;
        // Collects the merged too-small flags of all measured children, which resolveSizeAndState
        // uses below.
        int childrenState = 0;//过得测量后的状态
        int count = getChildCount();
        for (int index = 0; index < count; ++index) {
            final View child = getChildAt(index);
            // GONE children take no space, so they add neither size nor state.
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                final MarginLayoutParams childParams = (MarginLayoutParams) child.getLayoutParams();
                // Size includes the margins: a 100px-wide child with 10px left and right margins
                // needs 120px.
                maxWidth = Math.max(child.getMeasuredWidth()+childParams.leftMargin+childParams.rightMargin, maxWidth);
                maxHeight = Math.max(child.getMeasuredHeight()+childParams.topMargin+childParams.bottomMargin, maxHeight);
                childrenState = combineMeasuredStates(childrenState, child.getMeasuredState());
            }
        }

        // Padding wraps the widest child: 120px of content with 8px padding on each side gives
        // 136px.
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        //与建议的最小宽高比较，取较大值
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        // Below, the height state is shifted left by MEASURED_HEIGHT_STATE_SHIFT because the
        // combined child state keeps the height flag in lower bits.
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        //最终此布局的测量宽高
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childrenState),
                resolveSizeAndState(maxHeight, heightMeasureSpec, childrenState<<MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int index = 0; index < count; ++index) {
            final View child = getChildAt(index);
            final MarginLayoutParams childParams = (MarginLayoutParams) child.getLayoutParams();
            // Every child starts at the same padded corner, shifted only by its own left and top
            // margins, so later children draw over earlier ones.
            int childLeft = childParams.leftMargin + getPaddingLeft();
            int childTop = childParams.topMargin + getPaddingTop();
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false lets children show their pressed state at once, because this layout does
        // not scroll.
        return false;
    }

    @Override
    /**
     * 返回预设的默认布局参数
     */
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the parent on both axes, with zero margins.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    /**
     * 转换布局参数到正确的类型
     */
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    /**
     * 校验布局参数的类型是否正确
     */
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

}
